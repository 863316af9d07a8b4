/*
 * Turns pull gestures on the square list into page loads, ignoring both while a load is running.
 * Pulling down reloads page 1. Pulling up requests page 2, or page 1 when the list is null or
 * empty.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

class SquareRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	final QuestionSquareActivity activity;

	SquareRefreshListener(QuestionSquareActivity act) {
		activity = act;
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		if (!activity.loading) {
			activity.loadQuestions(1);
		}
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		if (!activity.loading) {
			if (activity.posts == null || activity.posts.size() <= 0) {
				activity.loadQuestions(1);
			} else {
				// 指定加载的页数为2(不加载第一页)
				activity.loadQuestions(2);
			}
		}
	}
}
