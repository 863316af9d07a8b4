/*
 * Finishes RegistStageActivity on any click, without checking which view was clicked.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class RegistStageBackClickListener implements View.OnClickListener{
	final RegistStageActivity activity;
	RegistStageBackClickListener(RegistStageActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		
	}
}
