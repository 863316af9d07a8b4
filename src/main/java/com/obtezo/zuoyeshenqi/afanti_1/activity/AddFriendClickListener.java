/*
 * Starts a new FollowTask on every click, passing the activity's followButton and the user fixed
 * at construction, so repeated clicks each launch their own task.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.FollowTask;

class AddFriendClickListener implements View.OnClickListener {
    final PersonalityOthersActivity activity;
    final User user;

    AddFriendClickListener(PersonalityOthersActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        new FollowTask(activity.followButton, user).execute();
    }
}
