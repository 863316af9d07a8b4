/*
 * Main-thread handler for MessageActivity that redraws the three tab badges when it receives
 * message 26512; any other message code is only logged.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MessageHandler extends Handler {
    final MessageActivity activity;

    MessageHandler(MessageActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 26512:
                // Assumes tabCountViews and tabCounts each hold at least three entries, one per
                // tab, paired by index.
                for (int i = 0; i < 3; ++i) {
                    activity.setTabCount(activity.tabCountViews.get(i), activity.tabCounts.get(i));
                }
                break;
            default:
                Logger.logVerbose("MessageActivity", "not here," + msg.what);
                break;
        }
    }
}
