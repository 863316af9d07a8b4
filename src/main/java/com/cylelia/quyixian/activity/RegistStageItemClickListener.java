/*
 * Marks only the tapped stage as selected, maps position 0 to stage 2 and position 1 to stage 1,
 * then refreshes the list and saves the stage under "regist_stage". A tap on any later position
 * keeps the previous defaultStage.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class RegistStageItemClickListener implements
		AdapterView.OnItemClickListener {

	final RegistStageActivity activity;

	RegistStageItemClickListener(RegistStageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		for (int i = 0; i < activity.stages.size(); i++) {
			if (i == arg2) {
				activity.stages.get(i).setSelect(true);
			} else {
				activity.stages.get(i).setSelect(false);
			}

		}
		if (arg2 == 0) {
			activity.defaultStage = 2;
		} else if (arg2 == 1) {

			activity.defaultStage = 1;
		}

		activity.adapter.notifyDataSetChanged();
		activity.prefsHelper.putInt2("regist_stage",
				activity.defaultStage);

	}

}
