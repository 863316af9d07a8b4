/*
 * Background task that fetches the get_qq_info response for the user and stores the raw string in
 * activity.totalText. It sends no message, so the field changes without notice when the request
 * returns.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

public class QqInfoTask implements Runnable {

    final LotteryRecordActivity activity;

    public QqInfoTask(LotteryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String request = CommonUtils.portSecondary + "/get_qq_info/";
        activity.totalText = ConnectionManager.getInstance().postWithUserId(request);
    }
}
