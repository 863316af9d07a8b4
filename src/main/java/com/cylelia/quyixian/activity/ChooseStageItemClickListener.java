/*
 * Marks the tapped stage row as the only selected one, maps it to a stage code, refreshes the list
 * and asks the activity to switch.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ChooseStageItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseStageActivity activity;
	ChooseStageItemClickListener(ChooseStageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				for (int i = 0; i < activity.stages.size(); i++) {
					if (i == position) {
						activity.stages.get(i).setSelect(true);
					} else {
						activity.stages.get(i).setSelect(false);
					}
				}
				// Row 0 maps to stage 2 and row 1 to stage 1. Any other row keeps the previous
				// stage value, which is still passed to changeStage.
				if (position == 0) {
					activity.stage = 2;
				} else if (position == 1) {
					activity.stage = 1;
				}
				activity.stageAdapter.notifyDataSetChanged();
				// 切换
				activity.changeStage(activity.stage);

			}
}
