/*
 * Background task that posts the user id and QQ number to the save_qq_info endpoint and sends the
 * raw response, with code 1, to the reward activity's handler.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

public class SaveQqInfoTask implements Runnable {

    final LotteryRewardActivity activity;

    public SaveQqInfoTask(LotteryRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = CommonUtils.portSecondary + "/save_qq_info/";
        // The number is read from qqInput when the thread runs, not from the qqNumber field that
        // was set on submit.
        String qq = activity.qqInput.getText().toString();
        String response = ConnectionManager.getInstance().postWithUserIdAndQQ(url, qq);
        Message msg = Message.obtain();
        msg.obj = response;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
