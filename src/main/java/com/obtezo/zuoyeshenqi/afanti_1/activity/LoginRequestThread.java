/*
 * Sends the login request on a background thread. It reads the install ID from preferences and
 * hashes the typed password. It then sends the hash with the typed identifier and channel through
 * the connection manager. The reply goes into the activity's userNameText, and message 29047 is
 * posted for the handler to parse.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

class LoginRequestThread
        extends Thread {

    final LoginActivity activity;

    final String channel;

    LoginRequestThread(final LoginActivity activity, final String channel) {
        super();
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void run() {
        final SharedPreferences settings = this.activity.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0",
                0);
        // installId is null when the preference has never been written.
        final String installId = settings.getString("INSTALL_ID", null);
        final String inputPassword = this.activity.passwordInput.getText().toString();
        // The MD5 hash, not the plain password, is what gets sent and later saved.
        this.activity.passwordText = CommonUtils.md5(inputPassword);
        final byte[] desPassword = CommonUtils.desEncrypt(inputPassword);
        this.activity.userIdText = CommonUtils.desDecrypt(desPassword);
        final String inputIdentifier = this.activity.userNameInput.getText().toString();
        // The reply overwrites userNameText, so from here on that field holds the server response.
        this.activity.userNameText = ConnectionManager.getInstance().login(
                inputIdentifier,
                this.activity.passwordText,
                "",
                installId,
                this.channel);
        this.activity.handler.sendEmptyMessage(29047);
    }
}
