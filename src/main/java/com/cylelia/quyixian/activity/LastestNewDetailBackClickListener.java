/*
 * Finishes LastestNewDetailActivity only when the clicked view is its backButton; any other view
 * passed in does nothing.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class LastestNewDetailBackClickListener implements View.OnClickListener{
	final LastestNewDetailActivity activity;
	LastestNewDetailBackClickListener(LastestNewDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		if(arg0==activity.backButton){
			activity.finish();
		}
		
	}
}
