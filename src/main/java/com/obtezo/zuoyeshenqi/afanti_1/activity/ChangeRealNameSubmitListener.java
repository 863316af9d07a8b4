/*
 * Forwards a click on its view straight to the owning activity's submitRealName and keeps no state
 * besides that activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * submit real name listener.
 */
class ChangeRealNameSubmitListener implements View.OnClickListener {

    final ChangeRealNameActivity activity;

    ChangeRealNameSubmitListener(ChangeRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRealName();
    }
}
