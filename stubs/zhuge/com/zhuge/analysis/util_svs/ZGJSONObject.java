// Stand-in for the Zhuge analytics SDK, written from its callers (AngleActivity, AngleTryAcivity, util_svs.EventStore).
package com.zhuge.analysis.util_svs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event: equal to another when their JSON text is the same, so EventStore.removeEvents finds
 * the stored copies of the events it sent.
 */
public class ZGJSONObject extends JSONObject {

	public ZGJSONObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JSONObject && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
