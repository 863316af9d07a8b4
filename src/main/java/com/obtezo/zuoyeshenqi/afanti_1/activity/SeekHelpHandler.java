/*
 * Main-thread handler for the help activity that passes the load type carried by message 23 from
 * LoadListRunnable to handleLoadResult.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class SeekHelpHandler extends Handler {

    final SeekHelpActivity activity;

    SeekHelpHandler(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 23:
                activity.handleLoadResult(msg.arg1);
                // Reset only after handling, which lets the refresh listeners start another load.
                activity.loading = false;
                break;
        }
    }
}
