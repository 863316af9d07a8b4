/*
 * Stand-in for handmark's Android-PullToRefresh PullToRefreshBase (the library is not served): the
 * members the app uses of a pull-to-refresh view, its Mode and its OnRefreshListener2. The one widget,
 * PullToRefreshListView, implements it.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	/** Which ends of the view can be pulled to refresh. */
	enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called on a pull from the start (refresh) and from the end (load more). */
	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T getRefreshableView();

	Mode getMode();

	void setMode(Mode mode);

	void setOnRefreshListener(OnRefreshListener2<T> listener);

	/** Ends the refresh that a pull or loadMore started. */
	void onRefreshComplete();

	/** Starts a refresh from the end, as a pull from the end does, unless one is running. */
	void loadMore();
}
