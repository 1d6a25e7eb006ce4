/*
 * Opens the URL passed by the game in a new WebView shown over the game and marks the activity as
 * having a web page open.
 */
package com.ixbetro.shell.listener.impl;

import android.webkit.WebView;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.listener.IToCallListener;

public class OpenWebViewListener implements IToCallListener {

	private final BaseActivity activity;

	public OpenWebViewListener(BaseActivity activity) {
		this.activity = activity;
	}

	/** 在游戏上层打开网页 */
	@Override
	public String toCall(final String url) {
		// Posted to the UI thread, so toCall returns an empty string before the page appears.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(activity);
				webView.loadUrl(url);
				activity.showView(webView);
				activity.setOpenWeb(true);
			}
		});
		return "";
	}
}
