/*
 * Reacts to ANSWER_GOT broadcasts on the question status screen. If QUESTION_ID equals
 * searchResultId and the question has a positive status, it opens QuestionDetailActivity with that
 * question and closes this screen. Otherwise, a question whose text equals questionInfo updates
 * the shown question. Statuses -1 and 3 copy only the status. Status 0 also copies the
 * search-result id. Any other status opens the detail screen, as in the first branch.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class StatusAnswerReceiver extends BroadcastReceiver {

	final QuestionStatusActivity activity;

	StatusAnswerReceiver(QuestionStatusActivity act) {
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("QuestionStatusActivity", "broadcast received");
		String action = intent.getAction();
		if (action.equals("com.obtezo.leshangxue.ANSWER_GOT")) {
			int questionId = intent.getIntExtra("QUESTION_ID", 0);
			Question question = intent.getParcelableExtra("QUESTION");
			Logger.logDebug("QuestionStatusActivity", "onReceive, questionId is "
					+ questionId);
			Logger.logDebug("QuestionStatusActivity",
					"onReceive, current questionId is "
							+ activity.searchResultId);
			if (question != null) {
				Logger.logDebug(
						"QuestionStatusActivity",
						"onReceive, question client name : "
								+ question.getQuestionText());
			}
			// For example, searchResultId 42 with QUESTION_ID 42 and status 2 opens details. A
			// missing QUESTION_ID defaults to 0, so it matches only when searchResultId is also 0.
			if (questionId == activity.searchResultId && question != null
					&& question.getQuestionStatus().questionStatus > 0) {
				// activity.question must be non-null on this path; only the text branch below
				// checks it.
				activity.question.setQuestionStatus(question.getQuestionStatus().questionStatus);
				activity.startActivity(new Intent(activity,
						QuestionDetailActivity.class).putExtra("QUESTION",
						question));
				activity.finish();
			} else {
				if (question != null && activity.question != null
						&& question.getQuestionText() != null
						&& question.getQuestionText().equals(activity.questionInfo)) {
					int status = question.getQuestionStatus().questionStatus;
					if (status == -1) {
						activity.question.setQuestionStatus(status);
						activity.updateStatusView();
					} else if (status == 0) {
						activity.question.setQuestionStatus(status);
						activity.question.setSearchResultQuestionId(question
								.getSearchResultQuestionId());
						// Storing the new id lets a later broadcast for this question take the id
						// branch once its status becomes positive.
						activity.searchResultId = question.getSearchResultQuestionId();
						activity.updateStatusView();
					} else if (status == 3) {
						activity.question.setQuestionStatus(status);
						activity.updateStatusView();
					} else {
						// Reached for statuses such as -2, or a positive status whose id did not
						// match searchResultId.
						activity.startActivity(new Intent(activity,
								QuestionDetailActivity.class).putExtra("QUESTION",
								question));
						activity.finish();
					}
				}
			}
		}
	}

}
