/*
 * Worker thread that builds the request key for one page and stores it in activity.filterKey. It
 * then posts message 1793 with that page in arg1, so the handler reads the key only after it is
 * set.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

class LoadPageThread extends Thread {
    final RefreshableBaseActivity activity;

    private int page;

    public LoadPageThread(RefreshableBaseActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        activity.filterKey = activity.buildRequestKey(page);
        Message message = new Message();
        message.what = 1793;
        message.arg1 = page;
        activity.handler.sendMessage(message);
    }
}
