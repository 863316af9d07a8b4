/*
 * Timer task that sends code 6450706 to the launch handler, where FirstShowHandler sets
 * hasLaunched and calls navigateNext.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask
{
    final FirstShowActivity	activity;

    LoadingTimerTask(FirstShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // loading finished
        activity.handler.sendEmptyMessage(6450706);
    }
}
