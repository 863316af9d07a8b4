/*
 * Retry handler for the mall page: it hides the error button, then reloads mallUrl into the
 * activity's WebView.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class MallReloadClickListener implements View.OnClickListener {
    final MallActivity activity;

    MallReloadClickListener(MallActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.errorButton.setVisibility(View.GONE);
        activity.webView.loadUrl(activity.mallUrl);
    }
}
