/*
 * Turns pull gestures on the friends list into loads: pull down reloads from the start, pull up
 * loads more, and both are ignored while a load is in progress.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ViewFriendsFragment fragment;

    FriendsRefreshListener(ViewFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) {
            fragment.requestFriends(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) {
            // With nothing shown there is no last id to continue from, so pull up falls back to a
            // fresh load.
            if (fragment.friends != null && fragment.friends.size() > 0) {
                fragment.requestFriends(2);
            } else {
                fragment.requestFriends(1);
            }
        }

    }
}
