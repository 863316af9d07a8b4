/*
 * Focus-change listener created with a reference to the registration activity it belongs to.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
