/*
 * On click, closes the activity's delete dialog without deleting anything.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ArrangeDialogCancelListener implements View.OnClickListener {
	final ArrangeActivity activity;
	
	ArrangeDialogCancelListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
}
