/*
 * Broadcast receiver that ignores the intent's contents and asks MainActivity to refresh its
 * red-dot indicators whenever a matching broadcast arrives.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainJReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainJReceiver(MainActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshRedPoints();
    }
}
