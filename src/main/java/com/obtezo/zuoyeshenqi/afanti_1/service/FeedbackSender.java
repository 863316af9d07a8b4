/*
 * Reports receipt of one pushed message to the server on its own thread, so the network call stays
 * off the caller's thread; the response is only logged.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class FeedbackSender extends Thread {
    final AppMessageManager manager;
    /**
     * AppMessageManager passes the message id here.
     */
    final int count;
    FeedbackSender(AppMessageManager manager, int count){
        super();
        this.manager = manager;
        this.count = count;
    }
    @Override
    public void run() {
        Context context = LeshangxueApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        // This is null when no install id is saved, and it is sent as is.
        String uuid = preferences.getString("INSTALL_ID", null);

        String version = context.getResources().getString(R.string.version) + "";
        Logger.logDebug("send_feedback_msg_receive", uuid + ","
                + version + "," + "a" + "," + count);
        // Sends the install id, the app's version string, the fixed string "a" and the message id.
        String res = ConnectionManager.getInstance().markReceiveMessage(uuid, version, "a", count);
        Logger.logDebug("send_feedback_msg_recieve", "res:" + res);
    }
}
