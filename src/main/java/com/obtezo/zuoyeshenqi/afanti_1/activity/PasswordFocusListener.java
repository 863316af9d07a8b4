/*
 * Focus listener for the password field whose onFocusChange is empty, so focus changes have no
 * effect.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final PasswordSettingActivity activity;

    PasswordFocusListener(PasswordSettingActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
