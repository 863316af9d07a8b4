/*
 * Retry handler for the mall history page: it hides the error button, then reloads historyUrl into
 * the activity's WebView.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class MallHistoryReloadClickListener implements View.OnClickListener {
    final MallHistoryActivity activity;

    MallHistoryReloadClickListener(MallHistoryActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // A GONE view takes no taps, so the button cannot be pressed again until other code shows
        // it.
        activity.errorButton.setVisibility(View.GONE);
        activity.webView.loadUrl(activity.historyUrl);
    }
}
