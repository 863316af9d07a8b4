/*
 * Turns any click on the view it is set on into a new screen, started from the adapter's activity;
 * the clicked view is not read.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityActivity;

/**
 * Opens PersonalityActivity from the owner's activity with no extras.
 */
class QuestionUserClickListener implements View.OnClickListener {
	final QuestionDetailListAdapter owner;
	QuestionUserClickListener(QuestionDetailListAdapter adapter){
		this.owner = adapter;
	}
	@Override
	public void onClick(View v) {
		// No flags are set here, so the screen opens in the current task of the owner's activity.
		owner.activity.startActivity(new Intent(owner.activity,PersonalityActivity.class));
	}
}
