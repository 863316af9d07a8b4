/*
 * Click listener on the main lottery screen that starts LotteryNotiesActivity each time it is
 * clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class LotteryMainNotiesListener
        implements View.OnClickListener {

    final LotteryMainActivity activity;

    LotteryMainNotiesListener(final LotteryMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity, LotteryNotiesActivity.class));
    }
}
