/*
 * Sends a remark for an application behind a non-cancelable waiting dialog. It then opens
 * RepplyMessageActivity with an extra chosen by the icon string. Any reply, whatever its content,
 * triggers the navigation.
 */
package com.ixrelin.cyz.page.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.manager.detail.RepplyMessageActivity;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class UploadMessage {
	
	/**
	 * Shared across calls; the reply handler dismisses whatever dialog is stored here.
	 */
	static AlertDialog mDialog = null;
	public static void uploadMessage(final Context context, String applyId, String remarks ,final String icon){
		Line<String, Object> params = new Line<String, Object>();
		params.put("applyId", applyId);
		params.put("remarkMess", remarks);

		
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCancelable(false);
		mDialog.show();
		mDialog.setContentView(R.layout.nulldialogbackgrount);
		TextView textView = (TextView) mDialog.findViewById(R.id.nulltext);
		textView.setText("正在提交信息...");
		API.doUploadNewMessage(context, params, new HttpCallback() {
			@Override
			public void onResult(String arg0) {
				mDialog.dismiss();
				// applydetail and remarkdetail lead to the same intent; an icon that matches none
				// of the four checks only dismisses the dialog.
				if(icon.equals("applydetail")){
					Intent i = new Intent(context,RepplyMessageActivity.class);
					i.putExtra("applydetail", "applydetail");
					context.startActivity(i);
				}
				if(icon.equals("remarkdetail")){
					Intent i = new Intent(context,RepplyMessageActivity.class);
					i.putExtra("applydetail", "applydetail");
					context.startActivity(i);
				}
				if(icon.equals("havetogradfragment")){
					Intent i = new Intent(context,RepplyMessageActivity.class);
					i.putExtra("haveremarkdetail", "haveremarkdetail");
					context.startActivity(i);
				}
				if(icon.equals("alreadyprocessed")){
					Intent i = new Intent(context,RepplyMessageActivity.class);
					// Here the extra's value is the icon itself, alreadyprocessed, under a key of
					// the same name.
					i.putExtra("alreadyprocessed", icon);
					context.startActivity(i);
				}
			}
			@Override
			public void onProgress(int arg0) {
				
			}
		});
	}
}
