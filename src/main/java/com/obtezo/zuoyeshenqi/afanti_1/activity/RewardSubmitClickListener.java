/*
 * Submit-button listener that copies the typed QQ number into activity.qqNumber. If isValidQq
 * accepts it, the confirmation dialog is shown; otherwise a long error toast appears.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class RewardSubmitClickListener implements View.OnClickListener {

    final LotteryRewardActivity activity;

    RewardSubmitClickListener(LotteryRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qqNumber = activity.qqInput.getText().toString();
        if (activity.isValidQq(activity.qqNumber)) {
            activity.showConfirmDialog(activity.qqNumber);
        } else {
            ToastUtil.showLongToast("QQ号不正确");
        }
    }
}
