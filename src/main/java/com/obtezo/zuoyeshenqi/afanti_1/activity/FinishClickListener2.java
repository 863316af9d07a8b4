package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Closes the owning QuestionImageActivity on any click.
 */
class FinishClickListener2 implements View.OnClickListener {

	final QuestionImageActivity activity;
	
	FinishClickListener2(QuestionImageActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
