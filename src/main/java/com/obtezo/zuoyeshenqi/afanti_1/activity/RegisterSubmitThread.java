/*
 * Background step that checks the entered verification code with the server. It keeps the entered
 * code in activity.verificationCode and sends one message: 29081 for an empty code, 29065 for an
 * invalid phone, or 29031 after storing the server reply in pendingCode.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

class RegisterSubmitThread extends Thread {

    final RegisterActivity activity;

    RegisterSubmitThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sp = activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        // INSTALL_ID defaults to null if it was never saved, and is sent as is.
        String installID = sp.getString("INSTALL_ID", null);
        String phone = activity.phoneEdit.getText().toString();
        String verifi = activity.codeEdit.getText().toString();
        activity.verificationCode = verifi;
        // The code is checked before the phone, so an empty code with a bad phone gives 29081.
        if (verifi != null && verifi.length() > 0) {
            if (CommonUtils.isValidPhoneNumber(phone)) {
                activity.pendingCode = ConnectionManager.getInstance().verifyVerificationCode(installID, phone,
                        activity.verificationCodeId, verifi);
                activity.handler.sendEmptyMessage(29031);
            } else {
                activity.handler.sendEmptyMessage(29065);
            }
        } else {
            activity.handler.sendEmptyMessage(
                    29081);
        }

    }
}
