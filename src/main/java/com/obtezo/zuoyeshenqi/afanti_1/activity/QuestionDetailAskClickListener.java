/*
 * Handles the ask button on the question detail screen. Anonymous users go to registration with
 * the argument 1. Anyone else opens SubmitQuestionActivity, passing the current question's
 * search-result id as QUESTION_ID.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class QuestionDetailAskClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    QuestionDetailAskClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            LeshangxueApplication.getInstance().startRegisterActivity(
                    activity, 1);
        } else {
            // The question must be non-null when a signed-in user taps here, because its id is
            // read without a check.
            Intent popUpInt = new Intent(activity.context, SubmitQuestionActivity.class).
                    putExtra("QUESTION_ID", activity.question.getSearchResultQuestionId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.context.startActivity(popUpInt);
        }
    }
}
