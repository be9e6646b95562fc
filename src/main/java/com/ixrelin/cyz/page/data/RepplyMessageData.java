package com.ixrelin.cyz.page.data;

import android.content.Context;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.info.RepplyInfo;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads application replies for a manager view and delivers them through a static listener. The
 * flag is always sent, and managerId is added only when the flag is 2 or 3. On an OK reply the
 * third element is parsed as a JSON array. Qualifying objects become RepplyInfo entries, and the
 * listener gets the list even when it is empty.
 */
public class RepplyMessageData {

	/**
	 * Shared by all calls; it must be set before a reply arrives, since the handler calls it
	 * without a null check.
	 */
	static OnGetDataListener listener;

	public static void repplyData(Context context, String managerId, String flag) {

		Line<String, Object> params = new Line<String, Object>();
		final ArrayList<RepplyInfo> dataList = new ArrayList<RepplyInfo>();

		params.put("flag", flag);
		if (flag.equals("2") || flag.equals("3")) {
			params.put("managerId", managerId);
		}
		API.repplyMessage(context, params, new HttpCallback() {
			@Override
			public void onResult(String arg0) {
				List<Object> list = new List<Object>(arg0);
				if (list.size() > 0) {
					if (list.get(0).equals("OK")) {
						JSONArray data;
						try {
							data = new JSONArray(list.get(2).toString());
							if (data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									JSONObject datas = new JSONObject(data.get(i).toString());
									// Only objects with more than nine keys are kept, matching the
									// ten fields read below; smaller ones are skipped without
									// notice.
									if(datas.length() > 9){
										dataList.add(new RepplyInfo(datas.get("applyTeamId").toString(), 
												datas.get("remarkMess").toString(), datas.get("manageStatus").toString(),
												datas.get("applyType").toString(), datas.get("applyMessId").toString(), 
												datas.get("dealStatus").toString(), datas.get("applyId").toString(), 
												datas.get("applyTime").toString(),
												datas.get("applyTeamName").toString(),datas.get("registerMobile").toString()));
									}
								}
							}
							listener.onGetData(dataList);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onProgress(int arg0) {

			}
		});

	}

	/**
	 * Instance method that writes the static field, so the last listener set wins.
	 */
	public void setListener(OnGetDataListener listener) {
		RepplyMessageData.listener = listener;

	}

	public interface OnGetDataListener {
		void onGetData(ArrayList<RepplyInfo> repplyMessage);
	}

}
