/*
 * Main-thread handler that calls processResult on LotteryResultActivity when it receives code
 * 1793, the code ResultLoadTask sends; it ignores all other codes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class LotteryResultHandler extends Handler {

    final LotteryResultActivity activity;

    LotteryResultHandler(LotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1793:
                activity.processResult();
                break;
        }
    }
}
