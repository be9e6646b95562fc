/*
 * Intro screen that records an analytics event when opened and offers two buttons: Try opens
 * AngleTryAcivity, passing on the userId it was started with, and GoBack closes the screen.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.zhuge.analysis.stat.ZhugeSDK;

public class AngleActivity extends MyActivity {
	String userId = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_angle);
		// The intent must carry extras; without them getExtras() returns null and this line
		// throws.
		userId = getIntent().getExtras().getString("userId");
		//自有埋点
        ZhugeSDK.getInstance().track(getApplicationContext(), "创业贷");
	}
	public void Try(View v){
		Intent i = new Intent(this,AngleTryAcivity.class);
		if(userId!=null){
			i.putExtra("userId", userId);
		}
		startActivity(i);
	}
	public void GoBack(View v){
		finish();
	}
}
