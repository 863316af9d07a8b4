/*
 * Broadcast receiver that calls LastestNewActivity.onLoadMore() for every intent it receives,
 * without reading the intent.
 */
package com.cylelia.quyixian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LastestNewRefreshReceiver extends BroadcastReceiver {
	final LastestNewActivity activity;
	LastestNewRefreshReceiver(LastestNewActivity act){
		this.activity=act;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onLoadMore();
	}
}
