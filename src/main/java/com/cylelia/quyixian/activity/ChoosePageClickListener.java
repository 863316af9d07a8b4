/*
 * Opens ChoosePageActivity for the item chosen in DataBaseActivity when its confirm button is
 * clicked, passing the selected id as an int extra plus a string flag.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class ChoosePageClickListener implements View.OnClickListener{
	final DataBaseActivity activity;
	ChoosePageClickListener(DataBaseActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View v) {
		if (v == activity.confirmButton) {
			Intent intent = new Intent(activity, ChoosePageActivity.class);
			Bundle bundle = new Bundle();
			Logger.logInfo("The book id: *** ", activity.selectedId);
			// parseInt throws NumberFormatException unless selectedId holds a decimal integer,
			// such as one set by the level-two or level-three selection listeners.
			bundle.putInt("bid", Integer.parseInt(activity.selectedId));
			bundle.putString("flag", "false");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
