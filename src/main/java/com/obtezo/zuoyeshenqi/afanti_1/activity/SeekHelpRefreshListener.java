/*
 * Pull-to-refresh listener for the help list: pulling down reloads from the start (type 1), and
 * pulling up loads an older page (type 2). Both directions are ignored while activity.loading is
 * set.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class SeekHelpRefreshListener implements OnRefreshListener2<ListView> {

    final SeekHelpActivity activity;

    SeekHelpRefreshListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewG) {
        if (!activity.loading) {
            activity.loadFriends(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewG) {
        if (!activity.loading) {
            // With no users there is no last id to page from, so it loads from the start instead.
            if (activity.users == null || activity.users.size() <= 0) {
                activity.loadFriends(1);
            } else {
                activity.loadFriends(2);
            }
        }
    }
}
