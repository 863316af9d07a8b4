/*
 * While registered by the question-history activity, reloads the whole question list on each
 * ANSWER_GOT broadcast; other actions are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class QuestionAnswerReceiver extends BroadcastReceiver {

	final QuestionHistoryActivity activity;

	QuestionAnswerReceiver(QuestionHistoryActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("QuestionHistoryActivity:QuestionBroadcastReceiver",
				"~~~~~~~~~~~~~~~~~~~~~~~~receive question solution~~~~~~~~~~~~~~~~~~");
		String s = intent.getAction();
		// equals is called on the action, so an intent without an action throws here.
		if (s.equals("com.obtezo.leshangxue.ANSWER_GOT")) {
			int id = intent.getIntExtra("QUESTION_ID", 0);
			activity.reloadQuestions();
		}
	}

}
