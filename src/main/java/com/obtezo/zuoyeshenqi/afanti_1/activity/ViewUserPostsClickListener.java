package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

/**
 * On click, opens ViewPostsOfACertainUserActivity with the user fixed at construction as the USER
 * extra, so each listener is tied to one user and a new one is needed for another.
 */
class ViewUserPostsClickListener implements View.OnClickListener {
    final PersonalityOthersActivity activity;
    final User user;

    ViewUserPostsClickListener(PersonalityOthersActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ViewPostsOfACertainUserActivity.class).putExtra("USER", user));
    }
}
