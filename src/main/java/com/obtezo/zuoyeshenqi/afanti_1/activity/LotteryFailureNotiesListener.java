/*
 * Click listener on the failure screen that starts LotteryNotiesActivity from that activity each
 * time it is clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class LotteryFailureNotiesListener
        implements View.OnClickListener {

    final LotteryFailureActivity activity;

    LotteryFailureNotiesListener(final LotteryFailureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity, LotteryNotiesActivity.class));
    }
}
