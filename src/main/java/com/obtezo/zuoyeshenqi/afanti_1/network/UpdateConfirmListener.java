/*
 * Button listener for the update prompt: it closes the prompt first, then asks the manager to show
 * its download dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager downloadDialog;

    UpdateConfirmListener(UpdateManager manager) {
        this.downloadDialog = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        this.downloadDialog.showDownloadDialog();
    }
}
