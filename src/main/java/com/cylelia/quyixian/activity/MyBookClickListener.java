/*
 * Starts MyBookFragment with an explicit Intent from MainActivity on every click, whichever view
 * was clicked.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.view.View;

import com.cylelia.quyixian.fragment.MyBookFragment;

class MyBookClickListener implements View.OnClickListener {
    final MainActivity activity;
    MyBookClickListener(MainActivity activity){
    	this.activity=activity;
    }
	@Override
	public void onClick(View arg0) {
		
		Intent myBookIntent = new Intent(activity,
				MyBookFragment.class);
		activity.startActivity(myBookIntent);
	}

	
}
