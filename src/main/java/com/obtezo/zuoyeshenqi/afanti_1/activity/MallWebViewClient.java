package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the mall pages' links in the WebView and shows the reload button when a page fails to
 * load; the reload listeners hide it again.
 */
class MallWebViewClient extends WebViewClient {
    final View errorButton;

    MallWebViewClient(View errorButton) {
        this.errorButton = errorButton;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorButton.setVisibility(View.VISIBLE);
    }
}
