/*
 * Opens LastestNewDetailActivity for a tapped news row and passes that item's id and title as
 * extras.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LastestNewItemClickListener implements AdapterView.OnItemClickListener {
	final LastestNewActivity activity;
	LastestNewItemClickListener(LastestNewActivity act){
		this.activity=act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		Intent intent = new Intent(activity, LastestNewDetailActivity.class);
		Bundle newBundle = new Bundle();
		// pos is used directly as the index into newsList.
		newBundle.putInt("id", activity.newsList.get(pos).getID());
		newBundle.putString("title", activity.newsList.get(pos).getTitle());
		intent.putExtras(newBundle);
		activity.startActivity(intent);
	}
}
