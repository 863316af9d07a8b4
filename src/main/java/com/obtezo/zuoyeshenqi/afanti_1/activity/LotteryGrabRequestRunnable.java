/*
 * Background job that reads the entered code into the activity's verificationCode. It posts that
 * code with the user ID and identification to the grab_prize path on the secondary port, then
 * sends the raw reply to the activity's handler as message 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

public class LotteryGrabRequestRunnable
        implements Runnable {

    final LotteryGrabActivity activity;

    public LotteryGrabRequestRunnable(final LotteryGrabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final String urlStr = CommonUtils.portSecondary + "/grab_prize/";
        // readCode must run first, because the post reads verificationCode.
        this.activity.readCode(this.activity.codeInput);
        final String json = ConnectionManager.getInstance().postWithUserIdAndIdentification(urlStr, this.activity.verificationCode);
        final Message msg = Message.obtain();
        msg.obj = json;
        msg.what = 1;
        this.activity.handler.sendMessage(msg);
    }
}
