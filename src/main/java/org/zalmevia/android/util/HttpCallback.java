/*
 * Receives a request's progress percent and its final response text.
 */
package org.zalmevia.android.util;

public interface HttpCallback {
	public abstract void onProgress(int percent);
	public abstract void onResult(String json);
}
