/*
 * Runs a login off the main thread. It reads INSTALL_ID from preferences, MD5-hashes the typed
 * password into activity.userCode, calls ConnectionManager.login with the phone number and token,
 * stores the reply in activity.userName and then sends message 29048.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

class SetPasswordThread extends Thread{
    final PasswordSettingActivity activity;
    final String token;

    SetPasswordThread(PasswordSettingActivity activity,String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run(){
        // getString returns null when INSTALL_ID is absent, and that null is passed to login as
        // is.
        String installID = activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Activity.MODE_PRIVATE).getString("INSTALL_ID", null);
        String originalPassword = activity.passwordInput.getText().toString();
        activity.userCode = CommonUtils.md5(originalPassword);
        String userPhone = activity.phoneNumber;

        activity.userName = ConnectionManager.getInstance().login(userPhone, activity.userCode, "", installID,token);
        // Sent only after userName is assigned, so the handler sees the finished login result.
        activity.handler.sendEmptyMessage(29048);
    }
}
