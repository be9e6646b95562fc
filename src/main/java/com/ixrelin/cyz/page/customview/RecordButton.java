/*
 * Press-and-hold recording button. A touch down starts a MediaRecorder that writes AMR narrowband
 * audio to a timestamped file in the app's files folder. A release stops it and hands the path to
 * the listener; a cancel stops it and deletes the file. The recorder field doubles as the
 * in-progress flag, so finishRecording does nothing when recording never started, whether
 * permission was missing or setup failed.
 */
package com.ixrelin.cyz.page.customview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * 按住录音的按钮：按下开始录音，松开结束，录好的文件路径交给OnFinishedRecordListener
 */
public class RecordButton extends Button {
	private MediaRecorder recorder;
	private String audioPath;
	private OnFinishedRecordListener finishedListener;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			finishRecording(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			finishRecording(false);
			break;
		}
		// The event is always consumed, so the button keeps receiving the move and up events of
		// the same touch.
		return true;
	}

	private void startRecording() {
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// 没有录音权限时先申请，授权后再按住录音
			if (getContext() instanceof Activity) {
				ActivityCompat.requestPermissions((Activity) getContext(), new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			}
			return;
		}
		// The current time in milliseconds goes into the name, so each press writes a new file.
		audioPath = new File(getContext().getFilesDir(), "record_" + System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 停止录音；keep为false或录音失败（如按得太短）时丢弃文件
	 */
	private void finishRecording(boolean keep) {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop throws when nothing valid was recorded, so keep is forced to false and the file
			// is deleted below.
			keep = false;
		}
		recorder.release();
		recorder = null;
		// With keep true but no listener, the file stays on disk and no callback is made.
		if (keep && finishedListener != null) {
			finishedListener.onFinishedRecord(audioPath);
		} else if (!keep) {
			new File(audioPath).delete();
		}
	}

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath);
	}
}
