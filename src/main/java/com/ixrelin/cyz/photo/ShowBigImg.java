/*
 * Shows one bitmap, handed over through a static field, at full size on a black background. The
 * "bm" extra picks the field: ViewPageAdapter.bm or ShowBigPhoto.bm. The bitmap is scaled
 * uniformly to fit the window size held in wmWidth and wmHeight.
 */
package com.ixrelin.cyz.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.adapter.ViewPageAdapter;
import com.ixrelin.cyz.photos.utils.MatrixImageView;

/**
 * 显示大图
 */
public class ShowBigImg extends MyActivity {
    MatrixImageView imageView;
    Bitmap bp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_img);
        imageView = (MatrixImageView) findViewById(R.id.iv_big_img);
        // Only the value "network" selects ViewPageAdapter.bm; any other value, such as the
        // "local" that ShowBigPhoto sends, reads ShowBigPhoto.bm.
        if (getIntent().getExtras().getString("bm").equals("network")) {
            bp = ViewPageAdapter.bm;
        } else {
            bp = ShowBigPhoto.bm;
        }

        if (bp != null) {
            int w = bp.getWidth();
            int h = bp.getHeight();
            // Example: a 1000x500 bitmap on a 720x1280 window gives sx 0.72 and sy 2.56.
            float sx = (float) wmWidth / (float) w;
            float sy = (float) wmHeight / (float) h;
            Matrix matrix = new Matrix();
            // Both axes use the smaller factor, so the image fits inside the window with its
            // aspect kept: 0.72 turns 1000x500 into 720x360.
            if (sx > sy) {
                matrix.postScale(sy, sy);
            } else {
                matrix.postScale(sx, sx);
            }
            Bitmap resizeBmp = Bitmap.createBitmap(bp, 0, 0, w, h, matrix,
                    true);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setImageBitmap(resizeBmp);
        }

    }

    /**
     * Finishes this screen only; the static source bitmap stays set.
     */
    public void GoBack(View v) {
        finish();
    }
}
