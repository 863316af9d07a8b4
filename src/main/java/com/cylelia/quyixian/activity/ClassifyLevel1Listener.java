/*
 * Reacts to a choice in DataBaseActivity's first classification level. It hides or reveals the
 * lower-level layouts and requests level-two entries for the chosen subject.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ClassifyLevel1Listener implements AdapterView.OnItemSelectedListener {
	final DataBaseActivity activity;
	ClassifyLevel1Listener(DataBaseActivity act){
		this.activity=act;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.setSureEnabled(false);
		// Position 0 is a leading placeholder entry, so row n maps to subjects.get(n - 1);
		// choosing the placeholder collapses both lower levels.
		if (position == 0) {
			activity.versionLayout.setVisibility(View.GONE);
			activity.moduleLayout.setVisibility(View.GONE);
		} else {
			// A subject with no children changes no layouts, and confirmation stays disabled from
			// the line above.
			if (activity.subjects.get(position - 1).getChild() != 0) {
				activity
						.loadLevelTwo(activity.subjects.get(position - 1).getid());
				activity.moduleLayout.setVisibility(View.VISIBLE);
				activity.versionLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
