/*
 * Holds one Volley request queue for the whole process. The first init call creates it from the
 * application context rather than the caller's activity; later calls keep it, and getRequestQueue
 * returns null until init has run.
 */
package com.ixrelin.cyz.other;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley的请求队列，整个应用共用一个
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
