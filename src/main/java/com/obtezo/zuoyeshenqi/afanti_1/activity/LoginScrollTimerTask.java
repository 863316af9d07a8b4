/*
 * Timer task that posts message 464753 to the login handler, so the scroll and focus changes run
 * on the handler's thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import java.util.TimerTask;

class LoginScrollTimerTask
        extends TimerTask {

    final LoginActivity activity;

    LoginScrollTimerTask(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(464753);
    }
}
