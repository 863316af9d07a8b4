/*
 * When the account field gains focus, schedules the login check with target 1, but only while the
 * activity's retryCount is below 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class LoginAccountFocusListener
        implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginAccountFocusListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus && this.activity.retryCount < 1) {
            this.activity.scheduleLoginCheck(1);
            // The counter is shared with the password listener, so only one of the two fields
            // triggers scheduling.
            this.activity.retryCount++;
        }
    }
}
