/*
 * Background thread that reads the trimmed name from the activity's input, sends it to the server
 * and posts a success or failure code to the activity's handler. The raw reply goes to
 * activity.response and the message to activity.errorMessage before the code is sent, because
 * ChangeRealNameHandler reads both fields.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;

/**
 * change real name thread.
 */
class ChangeRealNameThread extends Thread {

    final ChangeRealNameActivity activity;

    ChangeRealNameThread(ChangeRealNameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Trimming drops surrounding blanks, so an input of "  abc " is sent as "abc".
        activity.realName = activity.nameInput.getText().toString().trim();

        activity.response = ConnectionManager.getInstance().changeRealName(activity.realName);
        Logger.logVerbose("changeUserNameResult" , "chageUserNameresponse:" + activity.response);
        // Failure is the default and only status 0 turns it into success, so any nonzero status
        // shows the server's decoded message.
        int what = R.id.what_change_real_name_failed;
        if(activity.response != null){
            try{
                JSONArray array = new JSONArray(activity.response);
                int status = StatusDecoder.getStatus(array.getString(0));
                activity.errorMessage = StatusDecoder.getMessage(array.getString(0));
                if(status == 0){
                    what = R.id.what_change_real_name_success;
                }
            } catch (Exception e) {
                activity.errorMessage = "修改用户名失败，请检查网络";
                Logger.logVerbose("changeUserNameResult", e.toString());
            }
        }else{
            activity.errorMessage = "修改用户名失败，请检查网络";
        }
        activity.handler.sendEmptyMessage(what);
    }
}
