/*
 * Returns the string at a key, or null when the key is missing or holds JSON null.
 */
package com.zhuge.analysis.sys_svs;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static String optionalStringKey (JSONObject from, String key) throws JSONException {
        return (from.has(key) && ! from.isNull(key)) ? from.getString(key) : null;
    }

}
