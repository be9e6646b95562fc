/*
 * Shows three buttons as a separate activity and finishes right after any tap. It reports the
 * choice through setResult, so the caller must start it for a result and read resultCode in
 * onActivityResult.
 */
package com.ixrelin.cyz.takephoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixrelin.cyz.R;

/**
 * 选择头像来源的对话框：拍照、相册或取消，选择结果作为resultCode返回
 */
public class PhotoSelectDialog extends Activity implements View.OnClickListener {
    /**
     * 调用方对每个resultCode都比较这三个值，所以它们不能是RESULT_OK(-1)、RESULT_CANCELED(0)或RESULT_FIRST_USER(1)
     */
    public static final int CAMERA_CODE = 101;
    public static final int ALBUM_CODE = 102;
    public static final int CANCEL_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_select_dialog);
        findViewById(R.id.btn_select_camera).setOnClickListener(this);
        findViewById(R.id.btn_select_album).setOnClickListener(this);
        findViewById(R.id.btn_select_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_select_camera:
            setResult(CAMERA_CODE);
            break;
        case R.id.btn_select_album:
            setResult(ALBUM_CODE);
            break;
        // Cancel and any other clicked view land here. Back is not handled, so it finishes with
        // the default RESULT_CANCELED (0), not CANCEL_CODE.
        default:
            setResult(CANCEL_CODE);
            break;
        }
        finish();
    }
}
