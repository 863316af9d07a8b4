/*
 * Click handler bound to one QuestionImageActivity, kept in a final field, so each click finishes
 * that same screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Closes the owning QuestionImageActivity on any click.
 */
class QuestionImageFinishClickListener implements View.OnClickListener {

	final QuestionImageActivity activity;
	
	QuestionImageFinishClickListener(QuestionImageActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
