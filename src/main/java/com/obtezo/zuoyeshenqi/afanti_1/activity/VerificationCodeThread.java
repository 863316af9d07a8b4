/*
 * Background step that requests a verification code. For a valid phone number it first posts
 * 464486 to disable the next button. It then asks for code type 1 in register modes 0 and 2, or
 * type 2 in mode 1, stores the reply in registerPhone and posts 29029. An invalid number posts
 * only 29065.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class VerificationCodeThread extends Thread {

    final RegisterActivity activity;

    VerificationCodeThread(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sp = activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        String installID = sp.getString("INSTALL_ID", null);
        String phone = activity.phoneEdit.getText().toString();
        if (CommonUtils.isValidPhoneNumber(phone)) {

            activity.handler.sendEmptyMessage(464486);

            // Any other mode makes no request, so 29029 then carries whatever registerPhone
            // already held.
            if (activity.registerMode == 0 || activity.registerMode == 2) {
                activity.registerPhone = ConnectionManager.getInstance().getVerificationCode(installID, phone, 1);
            } else if (activity.registerMode == 1) {
                activity.registerPhone = ConnectionManager.getInstance().getVerificationCode(installID, phone, 2);
            }

            if (activity.registerPhone != null) {
                Logger.logDebug("RegisterActivity", activity.registerPhone);
            } else {
                Logger.logVerbose("RegisterActivity", "get verifi code null");
            }
            activity.handler.sendEmptyMessage(29029);
        } else {
            activity.handler.sendEmptyMessage(29065);
        }
    }
}
