/*
 * Runs when the update dialog is cancelled, for example by the back key, rather than through one
 * of its buttons. A logout broadcast is sent only when forceUpdate is 0; any other value just lets
 * the dialog close.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager downloadDialog;

    UpdateCancelListener(UpdateManager manager) {
        this.downloadDialog = manager;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.downloadDialog.forceUpdate == 0) {
            BroadcastSender.sendLogoutBroadcast(this.downloadDialog.context);
        }
    }
}
