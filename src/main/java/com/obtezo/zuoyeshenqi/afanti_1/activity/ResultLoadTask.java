/*
 * Background task that loads the grab details for the activity's identification into responseJson,
 * then sends code 1793 so that processResult runs. responseJson is set before the message is sent.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class ResultLoadTask implements Runnable {

    final LotteryResultActivity activity;

    ResultLoadTask(LotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.responseJson = ConnectionManager.getInstance().getGrabDetail(1, activity.identification);
        activity.handler.sendEmptyMessage(1793);
    }
}
