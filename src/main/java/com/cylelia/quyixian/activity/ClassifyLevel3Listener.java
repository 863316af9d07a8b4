/*
 * Handles the third classification level. The placeholder at position 0 disables confirmation, and
 * any other position n stores versions.get(n - 1)'s id as selectedId and enables it.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ClassifyLevel3Listener implements AdapterView.OnItemSelectedListener{
	final DataBaseActivity activity;
	ClassifyLevel3Listener(DataBaseActivity act){
		this.activity=act;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			activity.setSureEnabled(false);
		} else {
			activity.selectedId = activity.versions.get(position - 1).getid() + "";
			activity.setSureEnabled(true);
		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
