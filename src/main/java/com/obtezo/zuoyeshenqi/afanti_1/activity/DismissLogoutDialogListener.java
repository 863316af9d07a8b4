/*
 * Dialog callback that dismisses the dialog first and then calls startLogout on the settings
 * activity, so the dialog is closed before logout begins.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti_1.utils.DialogCallback;

class DismissLogoutDialogListener implements DialogCallback {

    final SettingsActivity activity;

    DismissLogoutDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        activity.startLogout();
    }
}
