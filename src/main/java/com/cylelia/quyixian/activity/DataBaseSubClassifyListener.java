/*
 * Second level of the cascading filter. Choosing a year disables the sure action, loads its
 * subjects and shows the subject row while hiding version and module.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

	  class DataBaseSubClassifyListener implements
		AdapterView.OnItemSelectedListener {
	final
	DataBaseActivity activity;
	DataBaseSubClassifyListener(DataBaseActivity activity){
		this.activity=activity;
	}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			activity.setSureEnabled(false);

			if (position == 0) {
				activity.subjectLayout.setVisibility(View.GONE);
				activity.versionLayout.setVisibility(View.GONE);
				activity.moduleLayout.setVisibility(View.GONE);
			} else {
				// Row n maps to years entry n - 1 after the placeholder row. A year whose child is
				// 0 loads nothing and leaves the rows as they were. Unlike the first level, this
				// level does not update lastFilter.
				if (activity.years.get(position - 1).getChild() != 0) {
					activity.loadSubjects(activity.years.get(position - 1).getid());
					activity.subjectLayout.setVisibility(View.VISIBLE);
					activity.versionLayout.setVisibility(View.GONE);
					activity.moduleLayout.setVisibility(View.GONE);

				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
