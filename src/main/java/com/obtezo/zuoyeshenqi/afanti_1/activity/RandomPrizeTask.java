/*
 * Background task that posts the user id to the get_random_prize endpoint and sends the raw
 * response, which may be null, to LotteryMainActivity's handler.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

public class RandomPrizeTask implements Runnable {

    final LotteryMainActivity activity;

    public RandomPrizeTask(LotteryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String request = CommonUtils.portSecondary + "/get_random_prize/";
        String response = ConnectionManager.getInstance().postWithUserId(request);
        Message msg = Message.obtain();
        msg.obj = response;
        // Code 1 marks this response for the handler, and the string itself travels in obj.
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
