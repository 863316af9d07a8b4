/*
 * Handles a tap on a question-history filter button: it closes the filter popup if one exists,
 * shows the button's text as the filter menu title and filters questions by that same text.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class FilterButtonClickListener implements View.OnClickListener {

	final QuestionHistoryActivity activity;

	FilterButtonClickListener(QuestionHistoryActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a Button; any other view type throws ClassCastException here.
		Button button = (Button) v;
		if (activity.filterPopup != null) {
			activity.filterPopup.dismiss();
		}
		activity.optionsMenu.findItem(R.id.action_filter_title).setTitle(
				button.getText());
		activity.filterQuestions(button.getText().toString());
	}

}
