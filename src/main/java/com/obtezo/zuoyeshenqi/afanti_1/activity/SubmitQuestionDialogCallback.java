/*
 * Login-prompt callback that dismisses the dialog and then opens SubmitQuestionActivity, passing
 * the current question's search result id as QUESTION_ID.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialogCallback;

class SubmitQuestionDialogCallback implements LoginPromptDialogCallback {
    final QuestionDetailActivity activity;

    SubmitQuestionDialogCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SubmitQuestionActivity.class);
        // Read at call time from activity.question, so the id is that of the question shown when
        // the action fires.
        intent.putExtra("QUESTION_ID", activity.question.getSearchResultQuestionId());
        activity.startActivity(intent);
    }
}
