/*
 * Handles the next button on the copy-check screen by login state. A user not in the
 * successful-login state goes to registration, with a main-activity flag and request code 16, so
 * the result comes back to this activity. A logged-in user is sent on with a CLICK_QEXIAN flag,
 * and the check screen closes.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.view.View;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.obtezo.zuoyeshenqi.afanti_1.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class CheckCopyNextClickListener implements View.OnClickListener{
    final CheckCopyActivity activity;

    CheckCopyNextClickListener(CheckCopyActivity checkCopyActivity) {
        activity = checkCopyActivity;
    }

    @Override
    public void onClick(View v) {
        AccountState accountState;
        accountState = LeshangxueApplication.getInstance().getLoginState();
        if (accountState != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            Intent intent = new Intent(activity,RegisterActivity.class);
            intent.putExtra("ISFROMMAINACTIVITY", true);
            activity.startActivityForResult(intent, 16);
        } else {
            Intent intent = new Intent(activity,MyBookFragment.class);
            intent.putExtra("CLICK_QEXIAN", true);
            activity.startActivity(intent);
            // Finishing only in this branch keeps the check screen on the stack while the user
            // registers, so it can receive the request-16 result.
            activity.finish();
        }
    }
}
