/*
 * Checks on a background thread whether a newer version exists by giving ConnectionManager the
 * manager and the app's version string from resources. It then reports the outcome through the
 * manager's handlers, so the UI work runs on their threads.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class UpdateCheckThread extends Thread {
    final UpdateManager downloadDialog;

    UpdateCheckThread(UpdateManager manager) {
        super();
        this.downloadDialog = manager;
    }

    @Override
    public void run() {
        if (ConnectionManager.getInstance().checkUpdate(this.downloadDialog, this.downloadDialog.context
                .getString(R.string.version))) {
            this.downloadDialog.downloadHandler.sendEmptyMessage(3);
            // progressHandler is optional, so the result is posted only when one is set; arg1
            // carries 1 when an update was found and 0 otherwise.
            if (this.downloadDialog.progressHandler != null) {
                Message msg = new Message();
                msg.what = 2770413;
                msg.arg1 = 1;
                this.downloadDialog.progressHandler.sendMessage(msg);
            }
        } else {
            if (this.downloadDialog.progressHandler != null) {
                Message msg = new Message();
                msg.what = 2770413;
                msg.arg1 = 0;
                this.downloadDialog.progressHandler.sendMessage(msg);
            }
        }
    }
}
