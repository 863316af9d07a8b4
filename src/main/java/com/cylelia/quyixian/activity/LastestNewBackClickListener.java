/*
 * Finishes LastestNewActivity only when the clicked view is its backButton; clicks on any other
 * view do nothing.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class LastestNewBackClickListener implements View.OnClickListener{
	final  LastestNewActivity activity;
	 LastestNewBackClickListener(LastestNewActivity activity){
		 this.activity=activity;
	 }
	@Override
	public void onClick(View arg0) {
		if(arg0==activity.backButton){
			activity.finish();
		}
		
	}
}
