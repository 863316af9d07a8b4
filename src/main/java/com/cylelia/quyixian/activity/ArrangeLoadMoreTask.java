/*
 * Load-more step. If the last fetched page had fewer than 10 entries, it shows a "no more" toast
 * and disables pull loading. Otherwise it advances page, calls loadQuestions, notifies the adapter
 * and stops the refresh indicator. While arrangeInfo is still null it takes the loading branch.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

class ArrangeLoadMoreTask implements Runnable {
	final ArrangeActivity activity;
	
	ArrangeLoadMoreTask(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.arrangeInfo != null && activity.arrangeInfo.getInfo().getList().size()<10) {
			Toast.makeText(activity.getApplication(), "没有更多了", Toast.LENGTH_SHORT).show();
			activity.listView.setPullLoadEnable(false);
		} else {
			activity.page++;

			activity.loadQuestions();

			activity.adapter.notifyDataSetChanged();
			activity.stopRefresh();
		}
		
	}

}
