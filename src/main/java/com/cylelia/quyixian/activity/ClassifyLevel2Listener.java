/*
 * Reacts to a choice in the second classification level. It either loads level three or, for a
 * leaf module, records that module as the final selection.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ClassifyLevel2Listener implements AdapterView.OnItemSelectedListener{
	final DataBaseActivity activity;
	ClassifyLevel2Listener(DataBaseActivity act){
		this.activity=act;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.setSureEnabled(false);
		if (position == 0) {
			activity.versionLayout.setVisibility(View.GONE);
		} else {
			// Row n maps to modules.get(n - 1). For example, position 2 with no children stores
			// modules.get(1)'s id as selectedId and enables confirmation.
			if (activity.modules.get(position - 1).getChild() != 0) {
				activity.loadLevelThree(activity.modules.get(position - 1).getid());
				activity.versionLayout.setVisibility(View.VISIBLE);
			} else {
				activity.selectedId = activity.modules.get(position - 1).getid() + "";
				activity.setSureEnabled(true);
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
