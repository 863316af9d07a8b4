package com.cylelia.quyixian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Message 0 signals a successful submit. It clears the text, toggles the soft keyboard and shows a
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
			// toggleSoftInput flips the keyboard state rather than forcing it hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Toast.makeText(activity, "提交成功！", Toast.LENGTH_SHORT)
					.show();
			break;

		}
		super.handleMessage(msg);
	}
}
