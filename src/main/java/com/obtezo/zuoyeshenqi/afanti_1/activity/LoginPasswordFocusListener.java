/*
 * When the password field gains focus, schedules the login check with target 2, but only while the
 * shared retryCount is still below 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class LoginPasswordFocusListener
        implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginPasswordFocusListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus && this.activity.retryCount < 1) {
            this.activity.scheduleLoginCheck(2);
            // Raising the counter also stops the account listener from scheduling again.
            this.activity.retryCount++;
        }
    }
}
