/*
 * Shows JavaScript alerts from the browser activity's WebView in an in-app PlainDialog and drives
 * the activity's progress bar from page-load progress.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti_1.utils.PlainDialog;

/**
 * Provides a hook for calling "alert" from javascript.
 */
class BrowserChromeClient extends WebChromeClient {

	final BrowserActivity activity;

	BrowserChromeClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		new PlainDialog(activity).show2(message);
		// Confirming at once and returning true lets the page's alert call return without waiting
		// for the dialog, and stops the WebView showing its own alert.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Any nonzero content height means something has rendered, so the bar is hidden even
		// before progress reaches 100.
		if (activity.webView.getContentHeight() != 0) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
	}
}
