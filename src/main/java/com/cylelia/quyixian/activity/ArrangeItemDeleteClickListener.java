/*
 * On click, passes the question ID and position to deleteQuestion. The position must still be a
 * valid index in questions when the click happens.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ArrangeItemDeleteClickListener implements View.OnClickListener {
	final ArrangeActivity activity;
	final int position;
	
	ArrangeItemDeleteClickListener(ArrangeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		activity.deleteQuestion(activity.questions.get(position).getID(), position);
	}
}
