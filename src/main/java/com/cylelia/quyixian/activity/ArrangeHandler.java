/*
 * Main-thread handler for the arrange screen. Message 1 arrives after ArrangeListConverter has
 * appended a page to questions. It dismisses loading once per reload, attaches a new adapter for
 * the first page and otherwise only notifies. It then shows the list, hides the empty view and
 * schedules ArrangeRefreshCheckTask one second later. Message 2 toggles the soft keyboard.
 */
package com.cylelia.quyixian.activity;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cylelia.quyixian.adapter.ArrangeListAdapter;

class ArrangeHandler extends Handler {
	final ArrangeActivity activity;
	ArrangeHandler(ArrangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Both flags are set true by the sort buttons and cleared here, so pages after the
			// first only trigger a notify on the existing adapter.
			if (activity.canLoadMore) {
				activity.dismissLoading();
				activity.canLoadMore = false;
			}
			if (activity.hasMore) {
				activity.adapter = new ArrangeListAdapter(activity, activity.questions, activity.delayHandler);
				activity.listView.setAdapter(activity.adapter);
				activity.hasMore = false;
			} else {
				activity.adapter.notifyDataSetChanged();
			}

			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			activity.noDataView.setVisibility(View.GONE);
			
			activity.handler.postDelayed(new ArrangeRefreshCheckTask(this), 1000l);
			break;
		case 2:
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		default:
			break;
		}
	}
}
