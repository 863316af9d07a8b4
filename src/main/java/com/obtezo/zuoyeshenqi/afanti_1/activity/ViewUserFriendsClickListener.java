package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

/**
 * On click, opens ViewFriendsActivity with the user fixed at construction as the USER extra;
 * ViewFriendsClickListener opens the same screen without that extra.
 */
class ViewUserFriendsClickListener implements View.OnClickListener {
    final PersonalityOthersActivity activity;
    final User user;

    ViewUserFriendsClickListener(PersonalityOthersActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ViewFriendsActivity.class).putExtra("USER", user));
    }
}
