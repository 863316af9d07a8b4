/*
 * Chrome client that drives the help page's progress bar from page load progress and hides the bar
 * once the web view reports a nonzero content height.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpForQuestionChromeClient
        extends WebChromeClient {

    final HelpForQuestionActivity activity;

    HelpForQuestionChromeClient(final HelpForQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (this.activity.webView.getContentHeight() != 0) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            // Maps page progress 0 to 100 onto 50 to 100, after the 25 and 50 steps set while the
            // URL was resolved; for example, 40 gives 70.
            this.activity.progressBar.setProgress(50 + (newProgress / 2));
        }
    }
}
