/*
 * Handles the result codes that ChangeUserNameThread posts, on the looper of the thread that
 * created it. Every known code hides the progress indicator first. Success shows a toast and calls
 * onChangeSucceeded, and plain failure shows a long toast with the stored errorMessage. The
 * name-exists code shows only the server's message, as a short toast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

/**
 * handler change user name message.
 */
class ChangeUserNameHandler extends Handler{

    final ChangeUserNameActivity activity;

    ChangeUserNameHandler(final ChangeUserNameActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case R.id.what_change_user_name_success:
                ChangeUserNameActivity.setProgressVisible(activity, false);
                Toast.makeText(activity.context, "修改用户名成功",Toast.LENGTH_LONG).show();
                Logger.logInfo("CHANGE_USER_NAME", activity.response);
                activity.onChangeSucceeded();
                break;
            case R.id.what_change_user_name_failure:
                ChangeUserNameActivity.setProgressVisible(activity, false);
                Toast.makeText(activity.context, "修改用户名失败  " + activity.errorMessage,Toast.LENGTH_LONG).show();
                Logger.logInfo("CHANGE_USER_NAME", "change user name error");
                break;
            case R.id.what_user_name_exist:
                ChangeUserNameActivity.setProgressVisible(activity, false);
                // The message is skipped when it is null, so this case can end with no toast at
                // all.
                if (activity.errorMessage != null) {
                    ToastUtil.showShortToast(activity.errorMessage);
                }
                break;
            // Unrecognised codes are only logged and leave the progress indicator showing.
            default:
                Logger.logVerbose("UNKNOW_ERROR", "error:" + msg.what);
                break;
        }
    }
}
