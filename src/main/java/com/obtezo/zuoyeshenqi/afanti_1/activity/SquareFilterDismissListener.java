/*
 * When the question-square filter popup closes, resets the square filter menu item's icon to
 * question_history_downrow, whatever caused the dismissal.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class SquareFilterDismissListener implements PopupWindow.OnDismissListener {

	final QuestionSquareActivity activity;

	SquareFilterDismissListener(QuestionSquareActivity act) {
		activity = act;
	}

	@Override
	public void onDismiss() {
		activity.menu.findItem(R.id.action_filter_question_square).setIcon(
				R.drawable.question_history_downrow);

	}
}
