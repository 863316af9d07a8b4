/*
 * Slides the pulled header up until its top margin reaches 0, where it stays while refreshing.
 * Steps of 20 px every 10 ms are published to the UI thread; on reaching 0 the task sets state
 * REFRESHING and calls the refresh listener, both from the worker thread.
 */
package com.cylelia.quyixian.view;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Integer, Void> {
	final RefreshableView refreshView;

	RefreshTask(RefreshableView refreshView) {
		this.refreshView = refreshView;
	}

	protected Void runRefresh(Void... params) {
		int topMargin = refreshView.headerParams.topMargin;
		while (true) {
			topMargin -= 20;
			if (topMargin <= 0) {
				refreshView.state = RefreshableView.REFRESHING;
				Integer[] progress = new Integer[1];
				progress[0] = Integer.valueOf(0);
				publishProgress(progress);
				if (refreshView.refreshListener != null)
					refreshView.refreshListener.onRefresh();
				return null;
			}
			Integer[] progress = new Integer[1];
			progress[0] = Integer.valueOf(topMargin);
			publishProgress(progress);
			refreshView.sleepFor(10);
		}
	}

	protected void setMargin(Integer... values) {
		// Runs before the margin is set, so the first update after REFRESHING switches the header
		// to the refreshing text and spinner.
		refreshView.updateHeaderView();
		refreshView.headerParams.topMargin = values[0].intValue();
		refreshView.header.setLayoutParams(refreshView.headerParams);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runRefresh(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		setMargin(values);
	}
}
