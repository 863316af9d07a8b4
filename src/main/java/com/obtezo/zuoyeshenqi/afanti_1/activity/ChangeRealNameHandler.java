/*
 * Handles the result codes that ChangeRealNameThread posts, on the looper of the thread that
 * created this handler. Both known codes hide the progress indicator and show a toast. Only
 * success goes on to call onChangeSucceeded, while failure appends the errorMessage the thread
 * stored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

/**
 * handler change real name message.
 */
class ChangeRealNameHandler extends Handler{

    final ChangeRealNameActivity activity;

    ChangeRealNameHandler(final ChangeRealNameActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case R.id.what_change_real_name_success:
                ChangeRealNameActivity.setProgressVisible(activity, false);
                Toast.makeText(activity.context, "修改用户名成功",Toast.LENGTH_LONG).show();
                Logger.logInfo("CHANGE_USER_NAME", activity.response);
                activity.onChangeSucceeded();
                break;
            case R.id.what_change_real_name_failed:
                ChangeRealNameActivity.setProgressVisible(activity, false);
                Toast.makeText(activity.context, "修改用户名失败  " + activity.errorMessage,Toast.LENGTH_LONG).show();
                Logger.logInfo("CHANGE_USER_NAME", "change user name error");
                break;
            // Any other code is only logged and leaves the progress indicator as it was.
            default:
                Logger.logVerbose("UNKNOW_ERROR", "error:" + msg.what);
                break;
        }
    }
}
