// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.sys_svs;

import java.util.Locale;

public class TimeUtils {

    /** Seconds since the epoch with milliseconds, e.g. 1700000000123 gives "1700000000.123". */
    public static String formatTime(long millis) {
        return String.format(Locale.US, "%d.%03d", millis / 1000, millis % 1000);
    }
}
