/*
 * Sends the teamId to two endpoints: the progress lookup and an upload, with no ordering between
 * them. When the progress reply's first element is "OK", its second element is parsed as JSON into
 * one ProgressInfo. ManagerRegisterProgress then opens with that ProgressInfo under "progressData"
 * and the caller's EntityHomeData under "data". The upload's reply is ignored.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.info.ProgressInfo;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录商家查询审批进度
 */
public class UpLoadCompanyProgress {

	public static void upLoadProgress(final Context context,
			final String teamId, final EntityHomeData datas, String registerId) {

		// The same params, holding only teamId, are used for both requests below.
		Line<String, Object> params = new Line<String, Object>();
		params.put("teamId", teamId);
		final ArrayList<ProgressInfo> datalist = new ArrayList<ProgressInfo>();
		API.doGetProgress(context, params, new HttpCallback() {

			@Override
			public void onResult(String result) {
				// The reply is parsed as a list: element 0 is the status text and element 1 the
				// JSON payload.
				final List<Object> jsons = new List<Object>(result);
				System.out.println("wwwwwwwwwwwwwww"+result.toString());

				if ("OK".equals(jsons.get(0).toString())) {
					try {

						JSONObject data = new JSONObject(jsons.get(1)
								.toString());
						// JSONObject.get throws JSONException for any missing key, which the catch
						// below logs, so no screen opens.
						datalist.add(new ProgressInfo(data.get("registerId")
								.toString(), data.get("progress").toString(),
								data.get("currState").toString(), data.get(
										"companyId").toString(), data.get(
										"modifyTime").toString(), data.get(
										"description").toString()));
            // A non-numeric teamId throws NumberFormatException here, which the JSONException
            // catch does not handle.
            Integer.parseInt(teamId);
					// The list is created for each call and holds just the entry added above.
					ProgressInfo d = datalist.get(0);

						System.out.println("999999999"+datalist.toString());
						Intent intent = new Intent(context,
								ManagerRegisterProgress.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("progressData", d);
						bundle.putSerializable("data", datas);
						intent.putExtras(bundle);
						context.startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onProgress(int progress) {

			}
		});
		
		
		
		
		// Fire-and-forget: neither its reply nor its progress is used.
		API.doUploadDetailProgress(context, params, new HttpCallback() {

			@Override
			public void onResult(String result) {
				
				
			}

			@Override
			public void onProgress(int progress) {

			}
		});
	}

}
