/*
 * Dialog callback for the settings screen that only dismisses the dialog it receives and changes
 * no settings state.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti_1.utils.DialogCallback;

class DismissDialogListener implements DialogCallback {

    final SettingsActivity activity;

    DismissDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog d) {
        d.dismiss();
    }
}
