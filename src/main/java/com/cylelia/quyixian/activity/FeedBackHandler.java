package com.cylelia.quyixian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Message 0 signals a successful submit. It clears the text, hides the soft keyboard and shows a
 * toast.
 */
class FeedBackHandler extends Handler {
	final FeedBackActivity activity;
	FeedBackHandler(FeedBackActivity act){
		this.activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.contentEdit.setText("");
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hide the keyboard for the edit field's window; this has no effect if it is already hidden.
			imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
			Toast.makeText(activity, "提交成功！", Toast.LENGTH_SHORT)
					.show();
			break;

		}
		super.handleMessage(msg);
	}
}
