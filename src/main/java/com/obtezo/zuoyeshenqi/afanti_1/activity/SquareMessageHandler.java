/*
 * Every message first dismisses the square screen's progress display; code 1814 from
 * PostListLoadThread then processes that page, clears the loading flag and drops the stored JSON
 * result.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class SquareMessageHandler extends Handler {

	final QuestionSquareActivity activity;

	SquareMessageHandler(QuestionSquareActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgress();
		switch (msg.what) {
		case 1814:
			activity.processResult(msg.arg1);
			activity.loading = false;
			activity.jsonResult = null;
			break;
		default:
			break;
		}
	}
}
