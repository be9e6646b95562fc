/*
 * Hosts a RecordButton and logs the audio path it reports when recording finishes. Touches that no
 * child view consumes swap the button's background: one drawable on finger-down, the mike drawable
 * on release. Release also shows a long toast.
 */
package com.ixrelin.cyz.page.manager.detail;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.customview.RecordButton;

public class RecordActivity extends Activity {
	private RecordButton iv_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity);
		iv_record = (RecordButton)findViewById(R.id.iv_record);
		
		iv_record.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath) {
				Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			iv_record.setBackgroundResource(R.drawable.cyz_record_icon2);
			break;
		case MotionEvent.ACTION_UP:
			iv_record.setBackgroundResource(R.drawable.cyz_mike_icon);
			Toast.makeText(RecordActivity.this, "您的意见已上传", Toast.LENGTH_LONG).show();
			break;
		}
		// Returning true claims the gesture from ACTION_DOWN onward, which is what lets the later
		// ACTION_UP reach this method and restore the icon.
		return true;
	}
	public void GoBack(View v) {
		finish();
	}
}
