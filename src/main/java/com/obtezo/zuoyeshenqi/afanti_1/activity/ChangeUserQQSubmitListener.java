/*
 * Forwards a click on its view to the owning activity's submitQq, holding only that activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * submit qq listener.
 */
class ChangeUserQQSubmitListener implements View.OnClickListener {

    final ChangeUserQQActivity activity;

    ChangeUserQQSubmitListener(ChangeUserQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitQq();
    }
}
