/*
 * Closes MainActivity on click and then ends the whole process with System.exit(0).
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final MainActivity activity;
	ExitClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
		System.exit(0);
	}
}
