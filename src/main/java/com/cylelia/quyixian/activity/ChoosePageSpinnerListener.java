/*
 * Records the page source picked in the spinner into activity.selectedPage and saves its id and
 * sub-name in prefs. Which list it reads depends on activity.flag: "true" uses selectInfo, and
 * anything else uses pageInfo. In the non-"true" case, row 0 restores the id saved under
 * flag_choosefromdb_id, and later rows map to list index position - 1.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.AdapterView;

class ChoosePageSpinnerListener implements
		AdapterView.OnItemSelectedListener {
	final
	ChoosePageActivity activity;
	ChoosePageSpinnerListener(ChoosePageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onItemSelected(AdapterView<?> parent,
									   View view, int position, long id) {
				if ("true".equals(activity.flag)) {

					// In this branch the spinner position is used as the list index directly, with
					// no offset of one.
					activity.selectedPage = String
							.valueOf(activity.selectInfo.getInfo().get(position).getID());

					activity.prefs
							.putInt2("flag_choosefromdb_id",
									activity.selectInfo.getInfo().get(position)
											.getID());
					activity.prefs
							.putString2("flag_choosefromdb",
									activity.selectInfo.getInfo().get(position)
											.getSubName());
				} else {

					if (position == 0) {

						// A saved id of 0, which is also the default when the key is missing,
						// leaves selectedPage unchanged.
						int chooseFromDbId = activity.prefs.getInt(
								"flag_choosefromdb_id",0);

						if (chooseFromDbId != 0) {
							activity.selectedPage = String.valueOf(chooseFromDbId);

						}

					} else {

						if ("true".equals(activity.flag)) {

							activity.selectedPage = String
									.valueOf(activity.selectInfo.getInfo()
											.get(position - 1).getID());

							activity.prefs
									.putString2("bookname",
											activity.selectInfo.getInfo()
													.get(position - 1)
													.getName());

							activity.prefs
									.putInt2("flag_choosefromdb_id",
											activity.selectInfo.getInfo()
													.get(position - 1).getID());

							activity.prefs.putString2("flag_choosefromdb",
									activity.selectInfo.getInfo()
											.get(position - 1).getSubName());
						} else {

							// Example: position 3 reads pageInfo entry 2. This branch also stores
							// the entry's name under bookname.
							activity.selectedPage = String
									.valueOf(activity.pageInfo.getInfo()
											.get(position - 1).getID());

							activity.prefs
									.putString2("bookname",
											activity.pageInfo.getInfo()
													.get(position - 1).getName());

							activity.prefs
									.putInt2("flag_choosefromdb_id",
											activity.pageInfo.getInfo()
													.get(position - 1).getID());

							activity.prefs.putString2("flag_choosefromdb",
									activity.pageInfo.getInfo()
											.get(position - 1).getSubName());

						}

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
}
