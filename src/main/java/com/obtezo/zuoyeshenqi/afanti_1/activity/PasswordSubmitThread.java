/*
 * Background step that submits the new password to the server and reports back through the
 * activity's handler. It reads registerFrom to choose between registering the phone number (1) and
 * resetting its password with the stored verification code id and code (2). The server result is
 * stored in gradeIndex, then 29047 or 464776 is sent so PasswordSettingHandler can check it. Any
 * other registerFrom value sends nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

class PasswordSubmitThread extends Thread {
    final PasswordSettingActivity activity;

    PasswordSubmitThread(PasswordSettingActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.registerFrom == 1) {
            SharedPreferences firstPreferences = activity.getSharedPreferences(
                    "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
            // The install id is null if it was never saved, and is passed on unchanged.
            String installId = firstPreferences.getString("INSTALL_ID",
                    null);
            // The raw text is kept in userAccount, and only its MD5 is sent to the server.
            activity.userAccount = activity.passwordInput.getText().toString();
            activity.userCode = CommonUtils
                    .md5(activity.userAccount);
            // The returned code lands in gradeIndex before the message is sent, so the handler
            // reads the fresh value; it treats only 0 as success.
            activity.gradeIndex = ConnectionManager
                    .getInstance()
                    .register(activity.phoneNumber, activity.userCode,
                            "",
                            "", "", installId);
            activity.handler
                    .sendEmptyMessage(29047);
        } else if (activity.registerFrom == 2) {
            SharedPreferences firstPreferences = activity.getSharedPreferences(
                    "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
            String installId = firstPreferences.getString("INSTALL_ID",
                    null);
            String password = activity.passwordInput.getText().toString();
            // The new password is hashed the same way as at registration, so both flows send the
            // same MD5 form.
            activity.userCode = CommonUtils.md5(password);
            activity.gradeIndex = ConnectionManager
                    .getInstance()
                    .resetPassword(activity.phoneNumber, activity.userCode,
                            activity.verificationCodeId,
                            activity.verificationCode, installId);
            activity.handler
                    .sendEmptyMessage(464776);
        }
    }
}
