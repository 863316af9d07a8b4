/*
 * Background thread that sends a grade change to the server and reports the outcome to the
 * activity's handler. It stores the raw reply in activity.unusedText and the user-facing message
 * in activity.emptyText before it posts a success or error code, so the handler can read both
 * fields once the message arrives.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;

/**
 * change user grade thread.
 */
class ChangeGradeThread extends Thread{
    private String grade;
    final ChangeGradeActivity activity;

    public ChangeGradeThread(ChangeGradeActivity activity, String grade){
        super();
        this.activity = activity;
        this.grade = grade;
    }

    @Override
    public void run(){

        activity.unusedText = ConnectionManager.getInstance().changeUserProperty("grade", grade);
        Logger.logVerbose("changeUserGradeual", "connection response:" + activity.unusedText);
        // The error code is the default, and only a decoded status of 0 switches it to success.
        int what = R.id.what_change_grade_error;
        if(activity.unusedText != null){
            try{
                // The reply must be a JSON array whose first element holds the encoded status. A
                // parse failure or a missing element falls to the catch and keeps the error code.
                JSONArray array = new JSONArray(activity.unusedText);
                int status = StatusDecoder.getStatus(array.getString(0));
                activity.emptyText = StatusDecoder.getMessage(array.getString(0));
                if(status == 0){
                    what = R.id.what_change_grade_success;
                }
            }catch (Exception e){
                activity.emptyText = "修改年级失败，请检查网络";
                Logger.logVerbose("changeUserGradeual", e.toString());
            }
        }else{
            activity.emptyText = "修改年级出错，请检查网络";
        }
        activity.handler.sendEmptyMessage(what);
    }
}
