/*
 * Handles the cancel button of the download dialog. It closes the dialog and sends a logout
 * broadcast only when forceUpdate is 0.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    final UpdateManager downloadDialog;

    DownloadCancelClickListener(UpdateManager manager) {
        this.downloadDialog = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (this.downloadDialog.forceUpdate == 0) {
            BroadcastSender.sendLogoutBroadcast(this.downloadDialog.context);
        }
        // DownloadThread keeps copying only while downloading is false, so this stops it after its
        // current chunk.
        this.downloadDialog.downloading = true;
    }
}
