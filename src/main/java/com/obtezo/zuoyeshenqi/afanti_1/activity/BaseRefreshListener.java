/*
 * Starts a load on the given activity when its list is pulled from either end, unless a load is
 * already running.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class BaseRefreshListener implements OnRefreshListener2<ListView> {

    final RefreshableBaseActivity activity;

    BaseRefreshListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewG) {
        // While a load is running, the loading flag keeps a new pull from starting another.
        if (!activity.loading) {
            activity.startLoading(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewG) {
        if (!activity.loading) {
            // A bottom pull loads with type 1 when shouldShowNotify() holds, and with type 2
            // otherwise.
            if (activity.shouldShowNotify()) {
                activity.startLoading(1);
            } else {
                activity.startLoading(2);
            }
        }
    }
}
