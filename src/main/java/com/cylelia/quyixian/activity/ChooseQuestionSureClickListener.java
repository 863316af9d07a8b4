/*
 * Confirms the question selection by calling submitChecked on the activity, reached through the
 * handler that created this listener.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ChooseQuestionSureClickListener implements View.OnClickListener {
	final ChooseQuestionHandler handler;

	ChooseQuestionSureClickListener(ChooseQuestionHandler handler) {this.handler = handler;}
	@Override
	public void onClick(View v) {
		handler.activity.submitChecked();
	}
}
