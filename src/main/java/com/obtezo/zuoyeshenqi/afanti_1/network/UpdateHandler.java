/*
 * Handles an UpdateManager's message codes on the looper of the thread that built it: 1 sets the
 * progress bar from updateFlag, 2 installs the package and 3 shows the update dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager downloadDialog;

    UpdateHandler(UpdateManager manager) {
        super();
        this.downloadDialog = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.downloadDialog.progressBar.setProgress(this.downloadDialog.updateFlag);
                return;
            case 2:
                this.downloadDialog.installApk();
                return;
            case 3:
                this.downloadDialog.showUpdateDialog();
            default:
        }
    }
}
