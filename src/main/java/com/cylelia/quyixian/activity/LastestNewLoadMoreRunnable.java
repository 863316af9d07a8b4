package com.cylelia.quyixian.activity;

import android.widget.Toast;

/**
 * Runs one load-more step. newsInfo holds only the most recently fetched page.
 */
class LastestNewLoadMoreRunnable implements Runnable {
	final LastestNewActivity activity;
	LastestNewLoadMoreRunnable(LastestNewActivity act){
		this.activity=act;
	}
	@Override
	public void run() {
		// A page with fewer than 10 items means there is nothing more to load.
		if (activity.newsInfo.getInfo().size() < 10) {
			Toast.makeText(activity.getApplication(), "没有更多了",
					Toast.LENGTH_SHORT).show();
			activity.listView.stopLoadMore();
		} else {
			// The page index advances before the request so the next page is fetched.
			activity.pageIndex += 1;
			activity.loadFirstPage();
			activity.stopLoading();
		}
	}
}
