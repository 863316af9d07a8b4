/*
 * Keeps every link navigation inside the help web view and hides the progress bar when a page
 * finishes loading.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient
{
    final HelpActivity	activity;

    HelpWebViewClient(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        //在当前的webview中跳转到新的url

        view.loadUrl(url);

        // Returning true tells WebView the URL has been handled, since it was already loaded in
        // this same view.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        activity.progressBar.setVisibility(View.GONE);
    }
}
