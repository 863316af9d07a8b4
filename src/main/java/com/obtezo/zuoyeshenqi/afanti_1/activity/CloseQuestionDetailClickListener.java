/*
 * Closes the question detail activity on click by calling finish, returning to whatever screen
 * sits below it in the back stack.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class CloseQuestionDetailClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

     CloseQuestionDetailClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
