/*
 * Tracks a tap on the exam list. It records the position as selectedIndex, sets only that entry's
 * select flag and clears the others, then refreshes the adapter so the highlight redraws.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ExamItemClickListener implements AdapterView.OnItemClickListener{

	final ExamDetailActivity activity;
	ExamItemClickListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedIndex = position;
		for (int i = 0; i < activity.examInfo.getInfo().size(); i++) {
			if (i == position) {
				activity.examInfo.getInfo().get(i).setSelect(true);
			} else {
				activity.examInfo.getInfo().get(i).setSelect(false);
			}
		}
		activity.examTreeAdapter.notifyDataSetChanged();
	}
}
