/*
 * Supplies the two pages of the user-posts pager. Each is a UserPostsFragment, with mode ASKED at
 * position 0 and ANSWERED at position 1. getCount fixes the count at 2, so no other position is
 * requested.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti_1.userposts.PostListMode;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.UserPostsFragment;

//fragments的管理器
class ViewPostsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
    final ViewPostsOfACertainUserActivity activity;
    public ViewPostsPagerAdapter(ViewPostsOfACertainUserActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A new fragment is made on each call; FragmentPagerAdapter calls getItem only when the
        // manager holds no fragment for that position yet.
        UserPostsFragment fragmentM = new UserPostsFragment();
        if (position == 0) {//problems
            fragmentM.setMode(PostListMode.ASKED);
        } else if (position == 1) {//answers
            fragmentM.setMode(PostListMode.ANSWERED);
        }

        fragment = fragmentM;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
