/*
 * Click listener on the winning screen that opens LotteryNotiesActivity with a plain intent that
 * has no extras or flags.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class WinningNotiesClickListener implements View.OnClickListener {

    final LotteryWinningActivity activity;

    WinningNotiesClickListener(LotteryWinningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LotteryNotiesActivity.class));
    }
}
