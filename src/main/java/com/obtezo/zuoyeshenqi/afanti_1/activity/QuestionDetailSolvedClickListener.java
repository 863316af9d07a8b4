/*
 * Marks the shown item as solved when the accept button is pressed. A question takes precedence:
 * its status is marked and a QuestionStatusTask is started with the install id, while a post is
 * only marked locally. The list then refreshes and the accept button is disabled so it cannot be
 * pressed again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.network.QuestionStatusTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class QuestionDetailSolvedClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;
    QuestionDetailSolvedClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.question != null) {
            activity.question.getQuestionStatus().markThisQuestionAsSolved();
            QuestionStatusTask questionStatusTask = new QuestionStatusTask(activity.question,
                    UserInfo.getInstance().installId);
            questionStatusTask.execute();
        } else if (activity.post != null) {
            activity.post.getPostStatus().markThisQuestionAsSolved();
        }
        if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.acceptButton.setEnabled(false);
    }
}
