/*
 * Main-thread end of logout. On message 35191, which LogoutThread sends after storing
 * logoutResult, it hides the progress, clears the local login state, finishes the logout and opens
 * MainActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class LogoutHandler extends Handler {

    final SettingsActivity activity;

    LogoutHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 35191:
                activity.hideProgress(true);
                // Both branches clear the status; only result 0 also shows a success toast.
                try {
                    if (activity.logoutResult == 0) {
                        Toast.makeText(activity, "登出成功", Toast.LENGTH_LONG).show();
                        activity.clearCurrentStatus();
                    } else {
                        activity.clearCurrentStatus();
                    }
                } catch (Exception error) {
                    Logger.logVerbose("SettingsActivity", "error clearing current status, " + error.toString());
                }
                // Any exception from clearing is only logged, so finishLogout and the MainActivity
                // start still run.
                activity.finishLogout();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
