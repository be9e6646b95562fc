/*
 * Sends a registration id and a progress value to the upload endpoint. The reply is only printed
 * to standard output, so the caller gets no result or error back.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;

import com.ixrelin.cyz.API;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class GetProgressData
{
	public static void sendProgress(final Context context,String register_id, final String progress)
	{
			Line<String, Object>  params = new Line<String, Object>() ;
			params.put("registerId", register_id);
			params.put("progress", progress);
			API.uploadProgress(context, params, new HttpCallback() {
				
				@Override
				public void onProgress(int progress) {
				}
				
				@Override
				public void onResult(String arg0) {
					System.out.println(arg0);
				}
			});
	}
}
