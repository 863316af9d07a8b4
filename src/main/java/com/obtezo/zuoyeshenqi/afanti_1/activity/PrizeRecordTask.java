/*
 * Background task that posts the user id to the get_prize_record endpoint and sends the raw
 * response, which may be null, to the record activity's handler on the main thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

public class PrizeRecordTask implements Runnable {

    final LotteryRecordActivity activity;

    public PrizeRecordTask(LotteryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String request = CommonUtils.portSecondary + "/get_prize_record/";
        String response = ConnectionManager.getInstance().postWithUserId(request);
        Message msg = Message.obtain();
        msg.obj = response;
        // Code 3 marks this message, and the response string travels in obj.
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }
}
