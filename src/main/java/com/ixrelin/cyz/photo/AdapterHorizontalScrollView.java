/*
 * Builds one thumbnail view per image path for MyHorizontalScrollView, which calls getCount and
 * then getView for each index when it rebuilds its strip. Every getView call decodes the picture
 * again through UtilDealImg; nothing is cached between rebuilds.
 */
package com.ixrelin.cyz.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 缩略图条的数据：每个图片路径一张缩略图。持有调用方的列表本身，列表改了之后重新initDatas即可
 */
public class AdapterHorizontalScrollView {
    private Context context;
    private ArrayList<String> paths;

    public AdapterHorizontalScrollView(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public int getCount() {
        return paths.size();
    }

    public View getView(int position) {
        // The thumbnail side is 80 dp converted to pixels, so at density 2.0 it is 160 px square.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setPadding(4, 4, 4, 4);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.WHITE);
        // When the decode returns null, no image is set and the white background shows instead.
        imageView.setImageBitmap(UtilDealImg.UtilDealImg(paths.get(position)));
        return imageView;
    }
}
