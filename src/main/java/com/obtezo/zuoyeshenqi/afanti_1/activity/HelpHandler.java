/*
 * Runs the help screen's loading steps on the handler thread. Code 424535 shows the progress bar
 * at 25. Code 1814 raises it to 50 and loads activity.url into the web view. HelpLoadThread sends
 * both codes, in that order.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HelpHandler extends Handler
{
    final HelpActivity	activity;

    HelpHandler(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            // loading started
            case 424535:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(25);
                break;
            // url is available
            case 1814:
                activity.progressBar.setProgress(50);
                // If url is still null, the page load is skipped and the bar stays at 50.
                if(activity.url != null)
                {
                    activity.webView.loadUrl(activity.url);
                }
                break;
            default:
                break;
        }
    }
}
