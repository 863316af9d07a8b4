/*
 * Supplies the two pages of the friends pager. Each is a ViewFriendsFragment, with mode LIKE at
 * position 0 and FUNS at position 1. getCount fixes the count at 2, so no other position is asked
 * for.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti_1.userposts.FriendsListMode;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.ViewFriendsFragment;

class ViewFriendsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
    final ViewFriendsActivity activity;
    public ViewFriendsPagerAdapter(ViewFriendsActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A new fragment is made on each call; FragmentPagerAdapter calls getItem only when the
        // manager holds no fragment for that position yet.
        ViewFriendsFragment fragmentM = new ViewFriendsFragment();
        if (position == 0) {
            fragmentM.setMode(FriendsListMode.LIKE);
        } else if (position == 1) {
            fragmentM.setMode(FriendsListMode.FUNS);
        }

        fragment = fragmentM;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
