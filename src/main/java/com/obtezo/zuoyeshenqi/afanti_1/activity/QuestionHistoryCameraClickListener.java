/*
 * Opens CameraActivity from the question-history screen, tagged with SOURCE "question_history",
 * and waits for its result under request code 10.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class QuestionHistoryCameraClickListener implements View.OnClickListener {

	final QuestionHistoryActivity activity;
	
	QuestionHistoryCameraClickListener(QuestionHistoryActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		// Disabling the tapped view before launching stops repeated taps from starting the camera
		// twice; nothing in this listener enables it again.
		view.setEnabled(false);
		Intent takePictureIntent = new Intent(
				activity.getApplicationContext(), CameraActivity.class);
		takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		takePictureIntent.putExtra("SOURCE", "question_history");
		activity.startActivityForResult(takePictureIntent,
				10);
	}
}
