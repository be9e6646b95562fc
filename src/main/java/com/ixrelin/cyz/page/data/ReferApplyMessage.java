/*
 * Submits an application record to the server while a non-cancelable waiting dialog is shown, then
 * reports the outcome with a toast. The applyType is translated before sending, and three status
 * fields are always sent as 0.
 */
package com.ixrelin.cyz.page.data;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class ReferApplyMessage {

	/**
	 * Shared across calls; the reply handler dismisses whatever dialog is stored here.
	 */
	static AlertDialog mDialog = null;
	public static void referApplyMessage(final Context context, String applyType,String applyMessId, 
			String applyTeamId, String applyTeamName, String registerMobile){
		
		Line<String, Object> params = new Line<String, Object>();
		// O is sent as C and T as D, while B and A pass through unchanged; any other value sends
		// no applyType at all.
		if(applyType.equals("O")){
			params.put("applyType", "C");
		}
		if(applyType.equals("T")){
			params.put("applyType", "D");
		}
		if(applyType.equals("B")){
			params.put("applyType", applyType);
		}
		if(applyType.equals("A")){
			params.put("applyType", applyType);
		}
		params.put("applyMessId", applyMessId);
		params.put("applyTeamId", applyTeamId);
		params.put("applyTeamName", applyTeamName);
		params.put("registerMobile", registerMobile);
		params.put("manageStatus", "0");
		params.put("dealStatus", "0");
		params.put("remarkMess", "0");

		
		System.out.println("params       "+params);
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCancelable(false);
		mDialog.show();
		// Called after show, so this layout replaces the content the alert installs when first
		// shown; the layout must contain nulltext.
		mDialog.setContentView(R.layout.nulldialogbackgrount);
		TextView textView = (TextView) mDialog.findViewById(R.id.nulltext);
		textView.setText("正在提交信息...");
		API.referRepplyMessage(context, params,new HttpCallback() {
			
			@Override
			public void onResult(String arg0) {
				// Any result dismisses the dialog; only an "OK" reply is reported as submitted,
				// a refusal shows its message.
				mDialog.dismiss();
				List<Object> json = new List<Object>(arg0);
				if (json.size() > 0 && "OK".equals(json.get(0).toString())) {
					Toast.makeText(context, "您已成功提交申请，请耐心等候处理！", Toast.LENGTH_LONG).show();
				} else {
					// A refusal shows the reply's second element when there is one, and otherwise
					// the app's network_error string.
					Toast.makeText(context, json.size() > 1 ? json.get(1).toString() : context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onProgress(int arg0) {
				
			}
		});
	}
}
