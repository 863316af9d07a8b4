/*
 * Stores the grade and subject picked in the square filter on the activity for the next page
 * request, marks the adapter as filtered if one exists, then asks the activity to reload.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.view.FilterSelectListener;

class SquareFilterListener implements FilterSelectListener {

	final QuestionSquareActivity activity;

	SquareFilterListener(QuestionSquareActivity act) {
		activity = act;
	}

	@Override
	public void onFilterSelected(String grade, String subject) {
		activity.grade = grade;
		activity.subject = subject;
		activity.filterPending = true;
		if (activity.adapter != null) {
			activity.adapter.setFiltered(activity.filterPending);
		}
		activity.reloadWithFilter();
	}

}
