/*
 * On the UI thread, closes the activity's progress dialog if it is showing, opens
 * MallHistoryActivity and finishes the exchange screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;

class ConvertGoodsRedirectRunnable implements Runnable
{
    final ConvertGoodsRedirectTask	task;

    ConvertGoodsRedirectRunnable(ConvertGoodsRedirectTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Both checks matter: the dialog may never have been created, or may already be closed.
        if(task.activity.progressDialog != null && task.activity.progressDialog.isShowing())
            task.activity.progressDialog.dismiss();
        Intent intent = new Intent(task.activity, MallHistoryActivity.class);
        task.activity.startActivity(intent);
        task.activity.finish();
    }
}
