// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

/**
 * 统计配置。The stand-in keeps every event on the device: it allows no upload a day, so
 * EventStore.send never posts to the analytics host.
 */
public class ZhugeConfig {

	public void debug(String msg) {
		Log.d("zhuge", msg);
	}

	public boolean isDebug() {
		return false;
	}

	/** Seconds between the store's upload rounds. */
	public int getPeriodTime() {
		return 60;
	}

	/** Events kept before a round would upload them. */
	public int getLocalMax() {
		return 5;
	}

	/** Below any day's count (which starts at 0), so no round uploads. */
	public int getUpload_per_day() {
		return -1;
	}

	/** The stand-in keeps no sessions. */
	public void completeLastSession(Context context, int flag) {
	}

	public void updateSessionEnd() {
	}

	public String getAppkey() {
		return "";
	}

	public String getDid() {
		return null;
	}

	public String getChannel() {
		return null;
	}

	/** Milliseconds. */
	public int getConnectTimeout() {
		return 10000;
	}

	/** Milliseconds. */
	public int getReadTimeout() {
		return 10000;
	}
}
