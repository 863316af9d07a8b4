/*
 * Maps web loading progress onto the upper half of the help progress bar, above the 50 that
 * HelpHandler sets.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpWebChromeClient extends WebChromeClient
{
    final HelpActivity	activity;

    HelpWebChromeClient(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // Once the page has any content height, the bar is hidden. Otherwise progress p is shown
        // as 50 + p/2, so 60 gives 80 and 100 gives 100.
        if(activity.webView.getContentHeight() != 0)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
        else
        {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(50 + newProgress / 2);
        }
    }
}
