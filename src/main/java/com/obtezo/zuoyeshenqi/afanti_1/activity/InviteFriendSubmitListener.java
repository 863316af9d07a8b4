/*
 * Reads the trimmed invite code into the activity and starts a submit task if the activity's check
 * accepts it; otherwise it shows an invalid-code toast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class InviteFriendSubmitListener
        implements View.OnClickListener {

    final InviteFriendActivity activity;

    InviteFriendSubmitListener(final InviteFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The code is stored on the activity because the task reads this field and not its execute
        // arguments.
        activity.inviteCode = this.activity.inviteCodeInput.getText().toString().trim();
        if (this.activity.isValidInviteCode(this.activity.inviteCode)) {
            new InviteCodeSubmitTask(this.activity).execute(new String[0]);
        } else {
            ToastUtil.showLongToast("无效邀请码");
        }
    }
}
