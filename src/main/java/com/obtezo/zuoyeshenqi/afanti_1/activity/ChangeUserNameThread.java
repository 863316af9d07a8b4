/*
 * Background thread that reads the trimmed user name from the activity's input, sends it to the
 * server and posts one of three result codes to the activity's handler. The raw reply and the
 * decoded message are written to activity.response and activity.errorMessage before posting,
 * because ChangeUserNameHandler reads them.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;

/**
 * change user name thread.
 */
class ChangeUserNameThread extends Thread {

    final ChangeUserNameActivity activity;

    ChangeUserNameThread(ChangeUserNameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.userName = activity.nameInput.getText().toString().trim();

        activity.response = ConnectionManager.getInstance().changeUserName(activity.userName);
        Logger.logVerbose("changeUserNameResult" , "chageUserNameresponse:" + activity.response);
        // Failure is the default. Status 0 maps to success and status 17 to the name-exists code,
        // so a reply with status 17 makes the handler show the server's message as a short toast.
        // Any other status stays a failure.
        int what = R.id.what_change_user_name_failure;
        if(activity.response != null){
            try{
                JSONArray array = new JSONArray(activity.response);
                int status = StatusDecoder.getStatus(array.getString(0));
                activity.errorMessage = StatusDecoder.getMessage(array.getString(0));
                if(status == 0){
                    what = R.id.what_change_user_name_success;
                } else if (status == 17) {
                    what = R.id.what_user_name_exist;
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
