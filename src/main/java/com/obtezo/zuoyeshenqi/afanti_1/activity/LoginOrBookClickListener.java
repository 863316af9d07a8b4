/*
 * Click listener that routes the user by login state: anyone not fully logged in is sent to
 * registration, and a logged-in user is sent to the book screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class LoginOrBookClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginOrBookClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Any login state other than ACCOUNT_LOGIN_SUCCESS_S counts as logged out here.
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            activity.firstInstallFlag = true;
            Intent i = new Intent(activity, RegisterActivity.class);
            i.putExtra("ISFROMMAINACTIVITY", true);
            // Request code 13 lets MainActivity recognise this result when registration returns,
            // and the extra tells RegisterActivity the flow began from the main screen.
            activity.startActivityForResult(i, 13);
        } else {
            Intent intent = new Intent(activity, MyBookFragment.class);
            intent.putExtra("CLICK_QEXIAN", true);
            activity.startActivity(intent);
        }
    }
}
