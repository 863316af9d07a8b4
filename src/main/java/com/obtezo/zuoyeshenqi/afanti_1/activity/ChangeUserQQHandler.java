/*
 * Handles the result codes that ChangeUserQQThread posts, which reuse the what_change_pass ids.
 * Both known codes hide the progress indicator and show a fixed short toast, and only success
 * calls onQqChanged.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

/**
 * handler change qq message.
 */
class ChangeUserQQHandler extends Handler{

    final ChangeUserQQActivity activity;

    ChangeUserQQHandler(final ChangeUserQQActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case R.id.what_change_pass_failed:
                ChangeUserQQActivity.setProgressVisible(activity, false);
                ToastUtil.showShortToast("设置QQ号失败");
                break;
            case R.id.what_change_pass_success:
                ChangeUserQQActivity.setProgressVisible(activity, false);
                ToastUtil.showShortToast("设置QQ号成功");
                activity.onQqChanged();
                break;
            // Unknown codes are only logged and leave the progress indicator as it was.
            default:
                Logger.logVerbose("Change qq error *** :", msg.what + "");
                break;
        }
    }
}
