/*
 * Restores the exchange screen for another attempt: it closes the progress dialog and re-enables
 * the convert button with its submit label.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class ConvertGoodsResetRunnable implements Runnable
{
    final ConvertGoodsResetTask	task;

    ConvertGoodsResetRunnable(ConvertGoodsResetTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.progressDialog.dismiss();
        task.activity.convertButton.setEnabled(true);
        task.activity.convertButton.setText("申请兑换");
    }
}
