/*
 * Routes clicks in ExamDetailActivity. The back button finishes the activity. The two action
 * buttons check that a test point is chosen and not empty before opening the download-type dialog.
 * The dialog's two buttons then run the chosen action. State passes between the two clicks through
 * pendingType, which is 1 from downErrorButton and 2 from strengthenButton, and through
 * pendingSubject.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

class ExamDetailClickListener implements View.OnClickListener {
	final ExamDetailActivity activity;
	ExamDetailClickListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}

		if (v == activity.downErrorButton) {
			// A negative selectedIndex is treated as no list item chosen, and
			// ExamItemClickListener sets it on tap.
			if (activity.selectedIndex < 0) {
				Toast.makeText(activity.getApplication(), "请先选择考点！",
						Toast.LENGTH_SHORT).show();
			} else {
				// emptyView is shown when the loaded exam list came back empty or the request with
				// code 11 failed.
				if (activity.emptyView.isShown()) {
					Toast.makeText(activity.getApplication(), "考点为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					activity.pendingType = 1;
					activity.showDownloadTypeDialog();
				}
			}

		}

		if (v == activity.strengthenButton) {
			if (activity.selectedIndex < 0) {
				Toast.makeText(activity.getApplication(), "请先选择考点！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (activity.emptyView.isShown()) {
					Toast.makeText(activity.getApplication(), "考点为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					activity.pendingType = 2;
					activity.showDownloadTypeDialog();
				}
			}

		}

		if (v == activity.partDownloadButton) {
			// partDownloadButton sends pendingSubject 0 and noPartDownloadButton sends 1. If
			// pendingType is neither 1 nor 2, the dialog just closes.
			activity.pendingSubject = 0;
			if (activity.pendingType == 1) {
				activity.downloadQuestions(activity.selectedIndex,
						activity.subject, activity.pendingSubject);
			} else if (activity.pendingType == 2) {
				// This looks up the ID of the entry at selectedIndex, so examInfo must already
				// hold that index.
				activity.requestDownloadList(activity.pendingSubject,
						activity.examInfo.getInfo().get(activity.selectedIndex).getID());
			}
			activity.downloadDialog.dismiss();
		}

		if (v == activity.noPartDownloadButton) {
			activity.pendingSubject = 1;
			if (activity.pendingType == 1) {
				activity.downloadQuestions(activity.selectedIndex,
						activity.subject, activity.pendingSubject);
			} else if (activity.pendingType == 2) {
				activity.requestDownloadList(activity.pendingSubject,
						activity.examInfo.getInfo().get(activity.selectedIndex).getID());
			}
			activity.downloadDialog.dismiss();
		}

	}
}
