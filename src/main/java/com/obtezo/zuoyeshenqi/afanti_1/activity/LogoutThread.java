/*
 * Runs the logout request off the UI thread and stores its result in activity.logoutResult. It
 * then sends 35191, so LogoutHandler acts on that stored value.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class LogoutThread extends Thread {

    final SettingsActivity activity;

    LogoutThread(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.logoutResult = ConnectionManager.getInstance().logout();
        activity.handler.sendEmptyMessage(35191);
    }
}
