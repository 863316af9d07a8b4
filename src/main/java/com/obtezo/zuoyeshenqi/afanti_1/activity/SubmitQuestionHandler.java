/*
 * Main-thread handler for message 29025 after a question submit; it reads activity.submitResult. A
 * null result only re-enables the submit button. A non-empty result is decoded: status 0 stores
 * the post, opens its detail screen and finishes, while any other status marks the question
 * failed. An empty result marks the post failed. Every path that stays on the screen re-enables
 * the button and dismisses the progress dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class SubmitQuestionHandler extends Handler {

    final SubmitQuestionActivity activity;

    SubmitQuestionHandler(SubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's thread once submitResult has been stored; all UI and database
        // updates for the submit happen here.
        switch (msg.what) {
            case 29025:
                // Null is treated as a network failure, and the database is not opened on this
                // path.
                if (activity.submitResult == null) {
                    Toast.makeText(activity, "网络链接失败，请检查网络", Toast.LENGTH_LONG).show();
                    activity.submitButton.setEnabled(true);
                    if (activity.submitProgress != null) {
                        activity.submitProgress.dismiss();
                    }
                } else {
                    // Opened for the current user here and closed on each branch below.
                    DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity.getApplicationContext(),
                            "video_storage",
                            UserInfo.getInstance().userID);
                    if (activity.submitResult != null && activity.submitResult.length() > 0) {
                        int status = StatusDecoder.getFirstStatus(activity.submitResult);
                        if (status == 0) {
                            // 成功上传问题
                            int postId = StatusDecoder.getStatusFromArray(activity.submitResult, 1, "post_id");
                            Logger.logDebug("submitQuestionActivity", "post_id is " + postId);
                            // The post is saved locally with status 6 and the server id before the
                            // detail screen opens.
                            activity.post.setPostStatus(6);
                            activity.post.setPostId(postId);
                            databaseHelper.insertPost(activity.post);

                            Toast.makeText(activity, "您的问题已经提交到问题广场", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(activity.getApplicationContext(), QuestionDetailActivity.class);
                            // CLEAR_TOP reuses a detail activity already in the task and closes
                            // those above it; POST_ID repeats the id already set on the post.
                            intent.putExtra("POST", activity.post).setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("POST_ID", postId);

                            activity.startActivity(intent);
                            if (activity.question != null) {
                                BroadcastSender.sendQuestionBroadcast(activity.question, activity.getApplicationContext());
                            }
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();

                        } else {
                            // 上传问题失败
                            if (activity.question != null) {
                                // Only the question record is updated, with status 5; no post row
                                // is written on this path.
                                activity.question.setQuestionStatus(5);
                                databaseHelper.updateQuestionByType(activity.question, 2);
                            }
                            // Status 12 shows the banned message, and any other non-zero status
                            // shows a generic failure.
                            if (status == 12) {
                                Toast.makeText(activity,
                                        activity.getResources().getString(R.string.toast_banned),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, "问题上传失败", Toast.LENGTH_LONG).show();
                            }
                            activity.submitButton.setEnabled(true);
                        }
                        // Runs for success and failure alike, so the database closes before the
                        // handler returns.
                        databaseHelper.closeDatabase();
                        if (activity.submitProgress != null) {
                            activity.submitProgress.dismiss();
                        }
                    } else {
                        // 上传问题失败，数据库更新
                        activity.post.setPostStatus(5);
                        databaseHelper.updatePostStatus(activity.post, activity.question, 2);
                        Toast.makeText(activity, "问题上传失败", Toast.LENGTH_LONG).show();
                        activity.submitButton.setEnabled(true);
                        databaseHelper.closeDatabase();
                        if (activity.submitProgress != null) {
                            activity.submitProgress.dismiss();
                        }
                    }
                }
                break;

        }
    }
}
