/*
 * Forwards a click on its view to the owning activity's submitUserName, holding only a reference
 * to that activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * submit user name listener.
 */
class ChangeUserNameSubmitListener implements View.OnClickListener {

    final ChangeUserNameActivity activity;

    ChangeUserNameSubmitListener(ChangeUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitUserName();
    }
}
