// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.sys_svs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {
    private final Context context;

    public ConnectivityUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -100 when not connected. */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -100;
    }
}
