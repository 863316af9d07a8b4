/*
 * Fetches another user's info through ConnectionManager for the stored user id, writes the result
 * into activity.resultJson, then posts message 1814 to the activity's handler.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class LoadOthersInfoRunnable implements Runnable {

    final PersonalityOthersActivity activity;
    private int userId;

    public LoadOthersInfoRunnable(PersonalityOthersActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        activity.resultJson = connectionManager.getOtherUserInfo(userId);
        // Sent after resultJson is set; 1814 is the code PersonalityOthersHandler answers by
        // calling processResult.
        activity.handler.sendEmptyMessage(1814);
    }
}
