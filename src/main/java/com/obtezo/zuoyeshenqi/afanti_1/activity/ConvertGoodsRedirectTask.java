/*
 * Timer callback that moves to the UI thread and runs ConvertGoodsRedirectRunnable there, since
 * Timer runs tasks on its own thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import java.util.TimerTask;

class ConvertGoodsRedirectTask extends TimerTask
{
    final ConvertGoodsActivity	activity;

    ConvertGoodsRedirectTask(ConvertGoodsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new ConvertGoodsRedirectRunnable(this));
    }
}
