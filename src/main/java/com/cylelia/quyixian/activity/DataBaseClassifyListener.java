/*
 * Drives the first level of a cascading book filter. Selecting a category disables the sure
 * action, loads that category's years and shows only the year row.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

	class DataBaseClassifyListener implements
		AdapterView.OnItemSelectedListener {
		final
		DataBaseActivity activity;
		DataBaseClassifyListener(DataBaseActivity activity){
		this.activity=activity;
	}


		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The sure action is disabled on every change, since a pick at a higher level makes
			// the lower picks stale.
			activity.setSureEnabled(false);

			if (position == 0) {
				activity.yearLayout.setVisibility(View.GONE);
				activity.subjectLayout.setVisibility(View.GONE);
				activity.versionLayout.setVisibility(View.GONE);
				activity.moduleLayout.setVisibility(View.GONE);
			} else {
				// Row 0 is a placeholder, so row n maps to books entry n - 1. A category whose
				// child is 0 loads nothing and leaves the lower rows as they were.
				if (activity.books.get(position - 1).getChild() != 0) {
					activity.loadYears(activity.books.get(position - 1).getid());
					// lastFilter records the id of the chosen category, stored as a string.
					activity.lastFilter = String.valueOf(activity.books.get(
							position - 1).getid());
					activity.yearLayout.setVisibility(View.VISIBLE);
					activity.subjectLayout.setVisibility(View.GONE);
					activity.versionLayout.setVisibility(View.GONE);
					activity.moduleLayout.setVisibility(View.GONE);

				}

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
