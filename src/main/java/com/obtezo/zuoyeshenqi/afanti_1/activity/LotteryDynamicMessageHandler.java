/*
 * Dispatches lottery feed messages to the activity: code 1 goes to handleResult, code 2 goes to
 * handleEmpty, and any other code is dropped.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class LotteryDynamicMessageHandler
        extends Handler {

    final LotteryDynamicActivity activity;

    LotteryDynamicMessageHandler(final LotteryDynamicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {

            case 1:
                this.activity.handleResult(msg);
                break;
            case 2:
                this.activity.handleEmpty(msg);
                break;
        }
    }
}
