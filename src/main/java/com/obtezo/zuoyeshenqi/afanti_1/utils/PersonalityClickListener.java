package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityDetailActibity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

/**
 * Opens the profile of the given user, as FriendItemClickListener does for a friend row: the
 * signed-in user's own profile screen for themselves, otherwise PersonalityOthersActivity with
 * the user as the "USER" extra.
 */
public class PersonalityClickListener implements View.OnClickListener {
    final User user;
    final Activity activity;

    public PersonalityClickListener(User user, Activity activity) {
        this.user = user;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (user.getUserId() == UserInfo.getInstance().getUserId()) {
            activity.startActivity(new Intent(activity, PersonalityDetailActibity.class));
        } else {
            activity.startActivity(new Intent(activity, PersonalityOthersActivity.class)
                    .putExtra("USER", (Parcelable) user));
        }
    }
}
