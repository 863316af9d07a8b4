/*
 * Maps pull gestures on the discussion board list to comment loads, and ignores both gestures
 * while activity.loading is set.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class QuestionDiscusBoardRefreshListener implements OnRefreshListener2<ListView> {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardRefreshListener(QuestionDiscusBoardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.loading) {
            activity.loadData(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.loading) {
            // Pull-up uses mode 2 only when at least one comment is loaded. A null or empty list
            // falls back to mode 1, the same as pull-down.
            if(activity.comments != null && activity.comments.size() > 0) {
                activity.loadData(2);
            } else {
                activity.loadData(1);
            }
        }
    }
}
