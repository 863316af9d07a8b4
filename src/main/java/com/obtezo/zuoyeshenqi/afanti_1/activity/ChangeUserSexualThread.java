/*
 * Background thread that sends the chosen gender to the server as the "gender" user property and
 * posts a success or error code to the activity's handler. The raw reply and the decoded message
 * are stored on activity.response and activity.errorMessage first, because ChangeUserSexualHandler
 * logs the message on error.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;

/**
 * change user gender thread.
 */
class ChangeUserSexualThread extends Thread{
    private String gender;
    final ChangeUserSexualActivity activity; 

    public ChangeUserSexualThread(ChangeUserSexualActivity activity, String gender){
        super();
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void run(){

        activity.response = ConnectionManager.getInstance().changeUserProperty("gender", gender);
        Logger.logVerbose("changeUserSexual", "connection response:" + activity.response);
        // Error is the default and only status 0 switches to success. A parse failure or a null
        // reply sets a fixed network message instead of the server's message.
        int what = R.id.what_change_user_sexual_error;
        if(activity.response != null){
            try{
                JSONArray array = new JSONArray(activity.response);
                int status = StatusDecoder.getStatus(array.getString(0));
                activity.errorMessage = StatusDecoder.getMessage(array.getString(0));
                if(status == 0){
                    what = R.id.what_change_user_sexual_success;
                }
            }catch (Exception e){
                activity.errorMessage = "修改性别失败，请检查网络";
                Logger.logVerbose("changeUserSexual", e.toString());
            }
        }else{
            activity.errorMessage = "修改性别出错，请检查网络";
        }
        activity.handler.sendEmptyMessage(what);
    }
}
