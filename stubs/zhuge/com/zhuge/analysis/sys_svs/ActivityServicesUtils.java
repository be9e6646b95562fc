// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.sys_svs;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ActivityServicesUtils {
    private final Context context;

    public ActivityServicesUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The process name of the app in the foreground, or "" when none is. */
    public String getForegroundPackage() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (RunningAppProcessInfo p : list) {
                if (p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return p.processName;
                }
            }
        }
        return "";
    }
}
