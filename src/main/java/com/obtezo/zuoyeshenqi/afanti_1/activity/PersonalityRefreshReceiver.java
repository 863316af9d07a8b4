/*
 * Broadcast receiver that calls updateRedPoint on the personality activity for any intent it
 * receives; the action and extras are not inspected.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalityRefreshReceiver extends BroadcastReceiver {
    final PersonalityActivity activity;

    PersonalityRefreshReceiver(PersonalityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        //更新红点显示
        activity.updateRedPoint();
    }
}
