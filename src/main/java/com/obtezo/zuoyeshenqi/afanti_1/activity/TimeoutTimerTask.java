/*
 * Timer task that sends code 993189 to the launch handler only while hasNavigated is still false,
 * so a navigation that already happened is not triggered again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask
{
    final FirstShowActivity	activity;

    TimeoutTimerTask(FirstShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // timeout
        if(!activity.hasNavigated)
            activity.handler.sendEmptyMessage(993189);
    }
}
