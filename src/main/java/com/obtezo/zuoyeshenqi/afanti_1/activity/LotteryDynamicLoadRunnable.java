/*
 * Fetches the lottery top-prize data from the server and posts it as message 1 to the activity's
 * handler, which passes it to handleResult.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

public class LotteryDynamicLoadRunnable
        implements Runnable {

    final LotteryDynamicActivity activity;

    public LotteryDynamicLoadRunnable(final LotteryDynamicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final String data = ConnectionManager.getInstance().getLotteryTopPrize();
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        final Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 1;
        this.activity.handler.sendMessage(msg);
    }
}
