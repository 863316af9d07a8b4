/*
 * Worker thread that tells HelpHandler loading has begun, then reads the help URL from resources
 * into activity.url.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class HelpLoadThread extends Thread
{
    final HelpActivity	activity;

    HelpLoadThread(HelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // loading started
        activity.handler.sendEmptyMessage(424535);
        // url must be set before message 1814 is sent, because HelpHandler reads it when handling
        // that message.
        activity.url = activity.getResources().getString(R.string.help_activity_url);
        // url is available
        activity.handler.sendEmptyMessage(1814);
    }
}
