/*
 * Settings dialog callback whose click just dismisses the given dialog and has no other effect on
 * the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti_1.utils.DialogCallback;

class DismissOnlyDialogListener implements DialogCallback {

    final SettingsActivity activity;

    DismissOnlyDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog d) {
        d.dismiss();
    }

}
