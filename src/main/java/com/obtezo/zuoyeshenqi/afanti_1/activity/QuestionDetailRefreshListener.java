/*
 * Lets the pull-to-refresh comment list on QuestionDetailActivity trigger loads. The gesture
 * direction alone picks the mode, with no check for a running load or an empty list.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Both callbacks reload comments: onPullDownToRefresh passes mode 1 and onPullUpToRefresh passes mode 2 straight to loadData.
 */
class QuestionDetailRefreshListener implements OnRefreshListener2<ListView> {
    final QuestionDetailActivity activity;

    QuestionDetailRefreshListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(2);
    }
}
