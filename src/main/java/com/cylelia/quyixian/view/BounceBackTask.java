/*
 * Slides the RefreshableView header back to its resting top margin. The worker thread lowers the
 * margin by 20 px every 10 ms and publishes each value, which onProgressUpdate applies on the UI
 * thread; onPostExecute then sets the rest margin and marks the view DONE.
 */
package com.cylelia.quyixian.view;

import android.os.AsyncTask;

class BounceBackTask extends AsyncTask<Void, Integer, Integer> {
	final RefreshableView refreshView;

	BounceBackTask(RefreshableView refreshView) {
		this.refreshView = refreshView;
	}

	/**
	 * Starting from 45 with a rest of -60, it publishes 25, 5, -15, -35 and -55, then -75 passes
	 * the rest value and -60 is returned.
	 */
	protected Integer slideBack(Void... params) {
		int topMargin = refreshView.headerParams.topMargin;
		while (true) {
			topMargin -= 20;
			if (topMargin <= refreshView.restTopMargin) {
				return refreshView.restTopMargin;
			}
			Integer[] progress = new Integer[1];
			progress[0] = Integer.valueOf(topMargin);
			publishProgress(progress);
			refreshView.sleepFor(10);
		}
	}

	protected void setMarginAndReset(Integer topMargin) {
		refreshView.headerParams.topMargin = topMargin.intValue();
		refreshView.header.setLayoutParams(refreshView.headerParams);
		refreshView.state = RefreshableView.DONE;
	}

	protected void setMargin(Integer... values) {
		refreshView.headerParams.topMargin = values[0].intValue();
		refreshView.header.setLayoutParams(refreshView.headerParams);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return slideBack(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		setMarginAndReset(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		setMargin(values);
	}
}
