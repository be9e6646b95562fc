/*
 * Base activity that reads the default display's size in pixels in onCreate and keeps it in two
 * protected fields, so subclasses can use wmWidth and wmHeight once super.onCreate has returned.
 */
package com.ixrelin.cyz;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 页面基类：记下屏幕的宽和高（像素）。布局由子类自己设置。
 */
public class MyActivity extends Activity {
	protected int wmWidth;
	protected int wmHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wmWidth = dm.widthPixels;
		wmHeight = dm.heightPixels;
	}
}
