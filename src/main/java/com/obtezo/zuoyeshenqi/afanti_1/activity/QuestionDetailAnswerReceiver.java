/*
 * Merges data from the answer broadcast into whatever QuestionDetailActivity is currently showing.
 * For a question, it matches the parcelled Question by its text. It then copies the search-result
 * id, the status and any non-empty answer text, and refreshes the adapter and send button. For a
 * post, it matches on POST_ID, reloads comments in mode 1 and takes the reply count from
 * COMMENT_NUM. The two branches are independent, so an activity holding both a question and a post
 * gets both updates.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

/**
 * CLASS: QuestionDetailAnswerReceiver
 * RESPONSIBILITIES: QuestionDetailAnswerReceiver provides QuestionDetailActivity with listener for
 * the answer intent action and updates the shown question or post when it arrives.
 * COLLABORATORS: QuestionDetailActivity
 */
class QuestionDetailAnswerReceiver extends BroadcastReceiver {
    final QuestionDetailActivity activity;
    QuestionDetailAnswerReceiver(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("QuestionDetailActivity", "Broadcast received");
        // Only this action is handled; a broadcast with any other action leaves the activity
        // untouched.
        if(intent.getAction().equals("com.obtezo.leshangxue.ANSWER_GOT")) {
            if(activity.question != null) {
                Question sampleQuestion = intent.getParcelableExtra("QUESTION");
                if(sampleQuestion != null) {
                    Logger.logDebug("QuestionDetailActivity", activity.question.getQuestionText() + " VS " + sampleQuestion.getQuestionText());
                    // Questions are matched by text, not by id. A null local text never matches,
                    // and a null incoming text fails the equals check.
                    if((activity.question.getQuestionText() != null) && activity.question.getQuestionText().equals(sampleQuestion.getQuestionText())){
                        Logger.logDebug("QuestionDetailActivity", "Question id is " + activity.question.getQuestionText());
                        Logger.logDebug("QuestionDetailActivity", "STATUS IS " + sampleQuestion.getQuestionStatus().questionStatus);
                        activity.question.setSearchResultQuestionId(sampleQuestion.getSearchResultQuestionId());
                        // The id and status are copied first, so updateOptionsVisibility sees the updated
                        // question.
                        activity.question.setQuestionStatus(sampleQuestion.getQuestionStatus().questionStatus);
                        // Options are re-evaluated only when the copied status is 1; any other
                        // status leaves them as they were.
                        if (activity.question.getQuestionStatus().questionStatus == 1) {
                            activity.updateOptionsVisibility();
                        }
                        String answerText = sampleQuestion.getAnswerText();
                        if (answerText != null) {
                            // An empty answer is treated like a missing one, so an answer already
                            // shown is never replaced by a blank.
                            if (!answerText.equals("")) activity.question.setAnswerText(answerText);
                        }
                    }
                }
                // The adapter refresh and updateSendButton run for any broadcast while a question
                // is shown, even without a match.
                if(activity.adapter != null)  activity.adapter.notifyDataSetChanged();
                activity.updateSendButton();
            }
            if(activity.post != null) {
                Logger.logDebug("QuestionDetailActivity", "Received post id is " + intent.getIntExtra("POST_ID", 0) + " comment num is "
                                + intent.getIntExtra("COMMENT_NUM", 0) + " , current post id is " + activity.post.getPostId());
                // A missing POST_ID extra reads as 0, so it matches only a post whose id is 0.
                if(intent.getIntExtra("POST_ID", 0) == activity.post.getPostId() ) {
                    activity.loadData(1);
                    int commentNum = intent.getIntExtra("COMMENT_NUM", 0);
                    Logger.logDebug("QuestionDetailActivity", "commentNum is " + commentNum);
                    // A missing or zero COMMENT_NUM keeps the current reply count and skips the
                    // second adapter refresh; the reload above has already run either way.
                    if(commentNum != 0) {
                        activity.post.setReplysCount(commentNum);
                        if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
