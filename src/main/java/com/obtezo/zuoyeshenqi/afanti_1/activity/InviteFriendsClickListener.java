/*
 * Click listener that opens a share dialog for inviting friends and picks its text by login state.
 * Anonymous users get a CONTENT_ANONYMOUS prompt to log in first. Other users get a CONTENT line
 * built from the invite code stored in the activity's preferences.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class InviteFriendsClickListener implements View.OnClickListener {

    final MainActivity activity;

    InviteFriendsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // Both branches set the same TITLE, so only the content key and its text differ between
        // them.
        if (LeshangxueApplication.getInstance().getLoginState() ==
                AccountState.ANONYMOUS_USER_S) {
            bundle.putString("TITLE", "邀请好友");
            bundle.putString("CONTENT_ANONYMOUS",
                    "   登录后邀请好友可获得学币哦！");

        } else {
            bundle.putString("TITLE", "邀请好友");
            // If INVITE_CODE is missing from preferences, getString returns null and the
            // concatenation puts the text null into the message.
            bundle.putString("CONTENT", "   将邀请码 " +
                    activity.preferences.getString("INVITE_CODE", null)
                    + " 分享给好友");
        }

        SharePanelDialog inviteFragment = SharePanelDialog.newInstance(bundle);
        inviteFragment.show(activity.getSupportFragmentManager(), "share_in_main");
    }
}
