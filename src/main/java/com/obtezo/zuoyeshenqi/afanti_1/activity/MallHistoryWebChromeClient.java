/*
 * WebChromeClient for the mall history page that replaces JavaScript alerts with the app's own
 * dialog and drives the activity's progress bar from page load progress.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti_1.utils.PlainDialog;

class MallHistoryWebChromeClient extends WebChromeClient {
    final MallHistoryActivity activity;

    MallHistoryWebChromeClient(MallHistoryActivity a) {
        activity = a;
    }

    /**
     * 处理JavaScript弹出框，用自定义的Dialog代替WebView默认的样式
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        PlainDialog dialog = new PlainDialog(activity);
        dialog.show2(message);
        // Confirming at once releases the page script waiting on the alert, and returning true
        // stops the WebView from also showing its default alert.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // A content height of 0 means nothing has rendered yet, so the bar shows the percentage;
        // once any content appears the bar is hidden whatever the progress value.
        if (activity.webView.getContentHeight() == 0){
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
