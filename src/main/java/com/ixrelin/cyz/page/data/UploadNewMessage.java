/*
 * Sends applyId with the manager id held in HomePage.userid and manageStatus 2. On any reply it
 * dismisses the caller's dialog, opens RepplyMessageActivity and reloads the static
 * NewMessageFragment instance, which must already be set.
 */
package com.ixrelin.cyz.page.data;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.fragment.NewMessageFragment;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.manager.detail.RepplyMessageActivity;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class UploadNewMessage {

	public static void uploadMessage(final Context context ,String applyId ,final Dialog dialog){
		Line<String, Object> params = new Line<String, Object>();
		params.put("applyId", applyId);
		// Read from a static field when the call runs, so it must be set before this method is
		// called.
		params.put("managerId", HomePage.userid);
		params.put("manageStatus", "2");
		API.uploadNewMessage(context, params, new HttpCallback() {
			@Override
			public void onResult(String arg0) {
				dialog.dismiss();
				Intent i = new Intent(context,RepplyMessageActivity.class);
				context.startActivity(i);
				NewMessageFragment.fragment.reload();
			}
			@Override
			public void onProgress(int arg0) {
				
			}
		});
	}
}
