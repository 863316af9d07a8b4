/*
 * Delivers load results to the owning refreshable activity: code 1793 calls onLoadFinished with
 * arg1 as the page count, and other codes are dropped.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class RefreshableBaseHandler extends Handler {

	final RefreshableBaseActivity owner;
	
	RefreshableBaseHandler(RefreshableBaseActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 1793:
				owner.onLoadFinished(msg.arg1);
				break;
			default:
				break;
		}
	}
}
