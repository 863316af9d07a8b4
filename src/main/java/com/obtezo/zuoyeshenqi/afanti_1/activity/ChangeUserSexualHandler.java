/*
 * Applies the outcome of a gender change posted by ChangeUserSexualThread. On success it writes
 * activity.selectedGender into the shared UserInfo, persists the user stats, dismisses the dialog
 * and closes the activity with RESULT_OK. On error it dismisses the dialog, shows a toast and logs
 * the stored errorMessage, leaving the activity open for another choice.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * handler change user gender message.
 */
class ChangeUserSexualHandler extends Handler{

    final ChangeUserSexualActivity activity;

    ChangeUserSexualHandler(final ChangeUserSexualActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case R.id.what_change_user_sexual_success:
                // The local profile changes only after the server accepted the change. It is
                // updated before saving, so the saved stats include the new gender.
                UserInfo.getInstance().setSextual(activity.selectedGender);
                LeshangxueApplication.getInstance().saveUserStats();
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "修改成功" ,Toast.LENGTH_LONG).show();
                //set result
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.what_change_user_sexual_error:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "修改失败",Toast.LENGTH_LONG).show();
                Logger.logVerbose("changeUserSexual", activity.errorMessage);
                break;
            default:
                break;
        }
    }
}
