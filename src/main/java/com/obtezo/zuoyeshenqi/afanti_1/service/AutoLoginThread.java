/*
 * Logs in again in the background with saved credentials, when the application's account state is
 * prepare-login or login-failed. The raw login response is stored in service.lastQuestionId before
 * message 47736 is posted to service.pollHandler. 47736 is the code whose ServiceHandler case
 * reads that field, so the write must come first.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class AutoLoginThread extends Thread {
    final ObtezoService service;
    final String source;

    AutoLoginThread(ObtezoService service, String source) {
        super();
        this.service = service;
        this.source = source;
    }

    @Override
    public void run() {
        // Anonymous and INIT states do nothing.
        AccountState accountState = LeshangxueApplication.getInstance().getLoginState();
        if (accountState == AccountState.ANONYMOUS_USER_S) {
        } else if (accountState == AccountState.ACCOUNT_PREPARE_LOGIN_S || accountState == AccountState.ACCOUNT_LOGIN_FAILED_S) {//try to login account with saved credentials
            ConnectionManager manager = ConnectionManager.getInstance();
            SharedPreferences sp = service.getApplicationContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
            String userId = sp.getString("USER_ID", "");
            String passWord = sp.getString("PASSWORD", "");
            String previousSource = sp.getString("SOURCE", "");
            // The saved user id and password must be non-empty and SOURCE must be exactly
            // "aishangxue"; otherwise neither the login state nor the service is touched and no
            // message is sent.
            if (!userId.equals("") && !previousSource.equals("") && previousSource.equals("aishangxue") && !passWord.equals("")) {
                // Set to logging-in before the blocking login call; ServiceHandler later sets
                // success or failure.
                LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGINING_S);
                SharedPreferences shared = service.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
                // This is null when no install id is saved.
                String installId = shared.getString("INSTALL_ID", null);
                service.lastQuestionId = manager.login(userId, passWord, "", installId, source);
                service.pollHandler.sendEmptyMessage(47736);
            }
        } else if (accountState == AccountState.INIT_S) {
        }
    }
}
