/*
 * Keeps navigation inside the same WebView: each URL it is asked about is loaded into that view
 * and true is returned, and a finished page hides the activity's progress bar.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;
    BrowserWebViewClient(BrowserActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
