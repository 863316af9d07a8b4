/*
 * Background thread that sends activity.qq to the server as the "qq" user property and posts a
 * pass or fail code to the activity's handler. Unlike the other change threads it stores no
 * message, since the handler shows fixed texts.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;

/**
 * change user qq thread.
 */
class ChangeUserQQThread extends Thread {

    final ChangeUserQQActivity activity;

    ChangeUserQQThread(ChangeUserQQActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int what = R.id.what_change_pass_failed;
        // activity.qq is read as it is at run time, so the activity must set it before starting
        // the thread.
        activity.response = ConnectionManager.getInstance().changeUserProperty("qq", activity.qq);
        // A null reply, a parse error or any nonzero status all leave the failure code in place.
        if(activity.response != null){
            Logger.logInfo("QQ activity *** :", activity.response);
            try{
                JSONArray array = new JSONArray(activity.response);
                int status = StatusDecoder.getStatus(array.getString(0));
                if(status == 0){
                    what = R.id.what_change_pass_success;
                }
            } catch (Exception e) {
                Logger.logVerbose("ChangeUserNameResult *** :", e.toString());
            }
        }
        activity.handler.sendEmptyMessage(what);
    }
}
