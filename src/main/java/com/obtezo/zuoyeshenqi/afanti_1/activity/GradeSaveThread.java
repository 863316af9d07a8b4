/*
 * Background thread that sends the activity's current defaultGrade to the server as the "grade"
 * user property, so the network call stays off the UI thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class GradeSaveThread extends Thread {
    final PasswordSettingActivity activity;

    GradeSaveThread(PasswordSettingActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        ConnectionManager.getInstance().changeUserProperty("grade",
                activity.defaultGrade);
    }
}
