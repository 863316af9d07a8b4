/*
 * Pull-to-refresh listener for the favorites list that maps gestures to load types: 1 reloads from
 * the start and 2 appends after the last loaded item.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

class MyFavoriteRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyFavoriteActivity activity;

    MyFavoriteRefreshListener(MyFavoriteActivity a) {
        activity = a;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // isLoading stops a second load from starting while one is already running.
        if (!activity.isLoading) {
            activity.loadFavorites(1);
        }
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        if (!activity.isLoading) {
            // With nothing loaded yet there is no last item to page from, so a pull-up falls back
            // to a full load.
            if (activity.favorites == null || activity.favorites.size() <= 0) {
                activity.loadFavorites(1);
            } else {
                activity.loadFavorites(2);
            }

        }
    }
}
