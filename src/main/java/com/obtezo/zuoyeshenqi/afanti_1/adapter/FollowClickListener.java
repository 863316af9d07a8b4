/*
 * Starts a FollowTask for the row's user when its follow button is tapped; the clicked view is
 * cast to FollowImageButton, so it must be attached only to such buttons.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.FollowTask;
import com.obtezo.zuoyeshenqi.afanti_1.view.FollowImageButton;

class FollowClickListener implements View.OnClickListener {
    final FriendsAdapter adapter;
    final User user;

    FollowClickListener(FriendsAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        new FollowTask((FollowImageButton) v, user).execute();
    }
}
