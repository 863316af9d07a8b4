package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class ListRefreshListener implements p<ListView> {

    final RefreshableBaseActivity activity;

    ListRefreshListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts a mode-1 load unless one is already running, so repeated callbacks never stack loads.
     */
    @Override
    public void a(g<ListView> listViewG) {
        if (!activity.loading) {
            activity.startLoading(1);
        }
    }

    @Override
    public void b(g<ListView> listViewG) {
        // Ignored while loading; uses mode 2 only when shouldShowNotify is false.
        if (!activity.loading) {
            if (activity.shouldShowNotify()) {
                activity.startLoading(1);
            } else {
                activity.startLoading(2);
            }
        }
    }
}
