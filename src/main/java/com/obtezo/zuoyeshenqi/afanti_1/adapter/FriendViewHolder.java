/*
 * Holds the views of one friend row so FriendsAdapter can rebind it; each divider is shown or
 * hidden together with its value.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti_1.view.SexualImageView;

class FriendViewHolder {
    TextView name;
    SexualImageView sexualImage;
    TextView accountBalance;
    TextView ageDivider;
    TextView age;
    TextView gradeDivider;
    TextView grade;
    FollowImageButton followButton;
}
