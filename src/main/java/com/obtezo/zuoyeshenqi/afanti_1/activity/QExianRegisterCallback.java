/*
 * Callback for the second registration started in PasswordSettingHandler: on success it logs and
 * creates a QExianLogin for the password activity reached through the handler; failure does
 * nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import com.cylelia.quyixian.activity.QExianLogin;

class QExianRegisterCallback implements com.cylelia.quyixian.activity.RegisterCallback {
    final PasswordSettingHandler handler;


    QExianRegisterCallback(PasswordSettingHandler h) {
        handler = h;
    }

    @Override
    public void onRegisterSuccess() {
        Logger.logInfo("PasswordSettingActivity: *** ", "first register ");
        new QExianLogin(handler.activity);
    }

    @Override
    public void onRegisterFailure() {

    }
}
