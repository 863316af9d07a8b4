/*
 * When the question-history filter popup closes, resets the filter menu item's icon to
 * question_history_downrow, whatever caused the dismissal.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class FilterDismissListener implements PopupWindow.OnDismissListener {

	final QuestionHistoryActivity activity;

	FilterDismissListener(QuestionHistoryActivity act) {
		activity = act;
	}

	@Override
	public void onDismiss() {
		activity.optionsMenu.findItem(R.id.action_filter_question_history)
				.setIcon(R.drawable.question_history_downrow);
	}
}
