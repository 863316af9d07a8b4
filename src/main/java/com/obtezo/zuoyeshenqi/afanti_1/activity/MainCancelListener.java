/*
 * Cancel listener that dismisses the LoginPromptDialog it was built with, not the DialogInterface
 * passed to onCancel.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

class MainCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;
    final LoginPromptDialog dialog;

    MainCancelListener(MainActivity activity, LoginPromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialo) {
        dialog.dismiss();
    }
}
