/*
 * Checks the submit-question form and builds the Post that the activity will send. The button is
 * disabled at once and enabled again on each rejected path; when the form is accepted it stays
 * disabled and submitQuestion takes over. Text, grade, subject, reward, image reference and
 * referred friends are copied from activity fields into a new activity.post.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class SubmitButtonClickListener implements View.OnClickListener{
    final SubmitQuestionActivity activity;

    SubmitButtonClickListener(SubmitQuestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("SubmitQuestionActivity:", "submit button clicked");
        activity.submitButton.setEnabled(false);
        activity.hideKeyboard();

        String s = activity.infoEdit.getText().toString();
        // An empty box falls back to randomPrompt, so questionInfo is set on every click.
        if (s != null && s.length() > 0) {
            activity.questionInfo = activity.infoEdit.getText().toString();
        } else {
            activity.questionInfo = activity.randomPrompt();
        }

        // Grade and subject are required while the text is not; an empty string counts as missing,
        // the same as null.
        if (activity.grade == null || activity.grade.length() <= 0 || activity.subject == null || activity.subject.length() <= 0) {
            Toast.makeText(activity, "请设置年级和学科", Toast.LENGTH_LONG).show();
            activity.submitButton.setEnabled(true);
            return;
        }

        // Each click that passes the grade check builds a fresh Post, replacing the one from any
        // earlier attempt.
        activity.post = new Post();

        long timeStamp = System.currentTimeMillis();

        activity.post.setUser(UserInfo.getInstance());
        activity.post.setSubmitTime(timeStamp);
        // mentionBuilder always goes after the typed or default text.
        activity.post.setQuestionInformation(activity.questionInfo + activity.mentionBuilder.toString());
        activity.post.setGrade(activity.grade);
        activity.post.setSubject(activity.subject);
        activity.post.setCoinsCount(50);
        activity.post.setReplysCount(0);
        activity.post.setPostStatus(4);

        // With a source question, its search-result id and answer text are carried over; without
        // one these fields are not set.
        if (activity.question != null) {
            activity.post.setSearchResultQuestionId(activity.question.getSearchResultQuestionId());
            activity.post.setShared_url(activity.question.getAnswerText());
        }

        //悬赏金额不合法时，重置金额为0
        if (activity.offerProgress >= 0 && activity.offerProgress <= 50) {
            activity.post.setRewards(activity.offerProgress);
        } else {
            activity.post.setRewards(0);
        }

        //set image url or image name
        if (activity.question != null && activity.question.getImageUrl() != null) {
            activity.post.setPhotoUrl(activity.question.getImageUrl());
        } else {
            activity.post.setClientImageName(activity.imageUrl);
        }
        activity.post.setReferedFriends(activity.users);

        // Example: with seek-help on and offerProgress 3, the post is built but not sent, and the
        // toast asks for at least 5. With 5 or more, or with seek-help off, it is sent.
        if (!activity.seekHelpSelected || activity.offerProgress >= 5) {//no reward required, or reward high enough
            activity.submitQuestion();
        } else {//reward required but set below 5
            ToastUtil.showLongToast("求助好友至少悬赏5学币哦~");
            activity.submitButton.setEnabled(true);
        }
    }
}
