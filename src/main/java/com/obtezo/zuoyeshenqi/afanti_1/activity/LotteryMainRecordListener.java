/*
 * Click listener on the main lottery screen that starts LotteryRecordActivity each time it is
 * clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class LotteryMainRecordListener
        implements View.OnClickListener {

    final LotteryMainActivity activity;

    LotteryMainRecordListener(final LotteryMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity, LotteryRecordActivity.class));
    }
}
