/*
 * Click listener that asks the bound refreshable activity to reload its data, whichever view was
 * clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {

    final RefreshableBaseActivity activity;

    ActivityButtonClickListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
