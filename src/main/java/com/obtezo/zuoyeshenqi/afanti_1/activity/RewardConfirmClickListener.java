/*
 * Confirm-button listener for the reward dialog. It dismisses the dialog first, then starts
 * SaveQqInfoTask on a new thread to submit the QQ number.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.view.View;

class RewardConfirmClickListener implements View.OnClickListener {

    final LotteryRewardActivity activity;
    final AlertDialog dialog;

    RewardConfirmClickListener(LotteryRewardActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new Thread(new SaveQqInfoTask(activity)).start();
    }
}
