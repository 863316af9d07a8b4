/*
 * Broadcast receiver that, on each new-message broadcast, logs the event and asks MessageActivity
 * to recompute its tab counts, ignoring the intent's extras.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class NewMessageReceiver extends BroadcastReceiver {
    final MessageActivity activity;

    NewMessageReceiver(MessageActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("MessageActivity", "has new message");
        activity.refreshTabCounts();
    }
}
