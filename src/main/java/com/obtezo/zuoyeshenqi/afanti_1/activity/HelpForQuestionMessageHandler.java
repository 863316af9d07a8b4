/*
 * Turns the two signals from the URL thread into progress bar steps on the thread that created
 * this handler. The start signal shows the bar at 25, and the resolved signal sets 50 and loads
 * the activity's url into the web view.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HelpForQuestionMessageHandler
        extends Handler {

    final HelpForQuestionActivity activity;

    HelpForQuestionMessageHandler(final HelpForQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // url has been resolved, start loading it
            case 29027:
                this.activity.progressBar.setProgress(50);
                // If the url field is still null, nothing is loaded and the bar stays at 50.
                if (activity.url != null) {
                    this.activity.webView.loadUrl(this.activity.url);
                }
                break;
            // url resolution started
            case 423223:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.progressBar.setProgress(25);
                break;
        }
    }
}
