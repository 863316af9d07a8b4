/*
 * Timer callback that moves to the UI thread and runs ConvertGoodsResetRunnable, because views may
 * only be changed on that thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import java.util.TimerTask;

class ConvertGoodsResetTask extends TimerTask
{
    final ConvertGoodsActivity	activity;

    ConvertGoodsResetTask(ConvertGoodsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new ConvertGoodsResetRunnable(this));
    }
}
