/*
 * Cancel-button listener for the reward confirmation dialog. It only dismisses the dialog, leaving
 * the input as it is and sending nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.view.View;

class RewardDismissClickListener implements View.OnClickListener {

    final LotteryRewardActivity activity;
    final AlertDialog dialog;

    RewardDismissClickListener(LotteryRewardActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
