/*
 * Broadcast receiver bound to one BaseActivity. For any of three actions (logout, login-to-main
 * and register-to-main) it clears the login state through BaseActivity.clearLoginState and
 * finishes that activity; all three branches do the same work. Any other action falls through with
 * no effect.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

public class LoginStateReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public LoginStateReceiver(BaseActivity activity) {
        this.activity = activity;
        Logger.logError("LESHANGXUE_APP_TAG", "LeShangXueBroadCast");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logError("LESHANGXUE_APP_TAG", "onReceive");

        // Actions are matched by exact string comparison against the three constants below.
        String action = intent.getAction();
        if (action.equals("com.android.broadcast.LOGOUT_ACTION") ){
            // Login state is cleared before the activity is finished.
            BaseActivity.clearLoginState(activity);
            // 结束自己
            activity.finish();
        } else if (action.equals("com.android.broadcast.LOGIN_TO_MAIN_ACTION")) {
            BaseActivity.clearLoginState(activity);
            // 结束自己
            activity.finish();
        } else if(action.equals("com.android.broadcast.REGISTER_TO_MAIN_ACTION")){
            BaseActivity.clearLoginState(activity);
            // 结束自己
            activity.finish();
        }
    }
}
