/*
 * Caches one friend row's views, filled once in SeekFriendsAdapter.getView when the row is
 * inflated and fetched back from the view tag when it is recycled.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.SexualImageView;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class SeekFriendViewHolder {
    RelativeLayout  container;
    VView           icon;
    TextView        name;
    SexualImageView sexualIcon;
    TextView        accountBalance;
    TextView        ageDivider;
    TextView        age;
    TextView        gradeDivider;
    TextView        grade;
    CheckBox        checkBox;
}
