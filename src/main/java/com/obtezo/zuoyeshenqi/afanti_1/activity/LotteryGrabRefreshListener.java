/*
 * Click listener that calls requestGrab on the grab activity each time the view is clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class LotteryGrabRefreshListener
        implements View.OnClickListener {

    final LotteryGrabActivity activity;

    LotteryGrabRefreshListener(final LotteryGrabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.requestGrab();
    }
}
