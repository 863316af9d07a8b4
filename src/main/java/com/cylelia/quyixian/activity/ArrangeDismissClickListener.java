/*
 * On click, closes the verification dialog without calling openCheckCopy, unlike the confirm
 * listener.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ArrangeDismissClickListener implements View.OnClickListener {
	final ArrangeActivity activity;
	
	ArrangeDismissClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.verifyDialog.dismiss();
	}
}
