/*
 * On click, closes the verification dialog and then calls openCheckCopy on the activity, in that
 * order.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ArrangeConfirmClickListener implements View.OnClickListener {
	final ArrangeActivity activity;
	
	ArrangeConfirmClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.verifyDialog.dismiss();
		activity.openCheckCopy();
	}
}
