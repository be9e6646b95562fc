// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import com.zhuge.analysis.util_svs.EventStore;
import com.zhuge.analysis.util_svs.ZGJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计入口：自定义事件记入本机的 EventStore（SharedPreferences "zhuge_events"）。
 */
public class ZhugeSDK {
	private static final ZhugeSDK instance = new ZhugeSDK();
	private final ZhugeConfig config = new ZhugeConfig();
	private EventStore store;

	public static ZhugeSDK getInstance() {
		return instance;
	}

	public ZhugeConfig getConfig() {
		return config;
	}

	/**
	 * Keeps a custom event {et: "cus", eid: name, ts: milliseconds}; the store is made on the first
	 * event, with the application context.
	 */
	public synchronized void track(Context context, String eventName) {
		if (store == null) {
			Context app = context.getApplicationContext();
			store = new EventStore(app, app.getPackageName(), "zhuge_events");
		}
		try {
			JSONObject event = new JSONObject();
			event.put("et", "cus");
			event.put("eid", eventName);
			event.put("ts", System.currentTimeMillis());
			store.addEvent(new ZGJSONObject(event.toString()));
		} catch (JSONException e) {
			Log.e("zhuge", "事件记录失败", e);
		}
	}
}
