/*
 * Keeps link navigation inside the help web view and hides the activity's progress bar once any
 * page finishes loading.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpForQuestionWebViewClient
        extends WebViewClient {

    final HelpForQuestionActivity activity;

    HelpForQuestionWebViewClient(final HelpForQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        // Returning true tells the web view that this client handled the load.
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
