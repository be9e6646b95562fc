/*
 * Posts an applyId with dealStatus fixed at 1 and ignores the server's reply, so the caller learns
 * nothing of success or failure.
 */
package com.ixrelin.cyz.page.data;

import android.content.Context;

import com.ixrelin.cyz.API;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class UploadHaveToGrad {

	public static void uploadHaveToGrad(Context context , String applyId ){
		Line<String, Object> params = new Line<String, Object>();
		params.put("applyId", applyId);
		params.put("dealStatus", "1");
		
		System.out.println(params.toString());
		API.uploadHaveToGrad(context, params, new HttpCallback() {
			@Override
			public void onResult(String arg0) {
			}
			@Override
			public void onProgress(int arg0) {
				
			}
		});
	}
}
