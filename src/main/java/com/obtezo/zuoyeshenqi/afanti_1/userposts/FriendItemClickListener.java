/*
 * Opens a profile when a row of the friends list is tapped. If the tapped user is the logged-in
 * user, it opens the own-profile screen. Otherwise it opens the other-user screen, with the user
 * passed as a Parcelable extra under "USER". The list and the host activity are read from the
 * owning fragment.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityDetailActibity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final ViewFriendsFragment fragment;

    FriendItemClickListener(ViewFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the fragment has no host activity.
        if (fragment.activity == null) {
            return;
        }
        Logger.logDebug("ViewFriendsFragment", "CLICKING item: " + position);
        // Positions are shifted by one: position 0 and positions past the last friend are ignored,
        // and position 3 opens friends.get(2).
        if (position >= 1 && position <= fragment.friends.size()) {
            User user;
            user = fragment.friends.get(position - 1);
            if (user.getUserId() == UserInfo.getInstance().getUserId()) {
                fragment.activity.startActivity(new Intent(fragment.activity, PersonalityDetailActibity.class));
            } else {
                user = fragment.friends.get(position - 1);
                fragment.activity.startActivity(new Intent(fragment.activity, PersonalityOthersActivity.class).putExtra("USER", (Parcelable) user));
            }
        }
    }
}
