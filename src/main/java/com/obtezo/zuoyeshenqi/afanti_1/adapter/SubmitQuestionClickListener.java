/*
 * On click, sends anonymous users to registration and everyone else to SubmitQuestionActivity,
 * passing the question's search result ID. The new activity is started with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

class SubmitQuestionClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    SubmitQuestionClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AccountState state = LeshangxueApplication.getInstance().getLoginState();
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            // Request code 3 is passed through unchanged to startRegisterActivity.
            LeshangxueApplication.getInstance().startRegisterActivity(adapter.activity, 3);
        } else {
            // This branch requires adapter.question to be non-null, because its search result ID
            // is read with no check.
            adapter.activity.startActivity(new Intent(adapter.activity, SubmitQuestionActivity.class)
                    .putExtra("QUESTION_ID", adapter.question.getSearchResultQuestionId())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
