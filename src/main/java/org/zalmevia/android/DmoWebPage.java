/*
 * A page that holds the id of its WebView and looks the view up again on each getWebView call;
 * initWebView must run first.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.webkit.WebView;

public class DmoWebPage extends DmoPage {
	private int webviewResId;
	
	public DmoWebPage(int layoutResId) {
		super(layoutResId);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void initWebView(int webviewResId) {
		this.webviewResId = webviewResId;
	}
	
	public WebView getWebView() {
		// A fresh lookup on each call, using the id stored by initWebView.
		return (WebView)findViewById(webviewResId);
	}
}
