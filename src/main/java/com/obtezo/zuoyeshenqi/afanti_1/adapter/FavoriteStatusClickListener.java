/*
 * Handles taps on a favorites row whose question is not yet answered, choosing the action from the
 * question's status code. A failed send (-1) is marked uploading (-2), saved and restarted through
 * a PictureUploadTask registered in QuestionCache. Status 3 is reset to searching (0), saved and
 * added to QuestionCache's answer list. Any other status opens the detail screen. Every path first
 * clears a shown red point.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class FavoriteStatusClickListener implements View.OnClickListener {

    final MyFavoriteAdapter adapter;
    final QuestionItem item2;
    final int position;

    FavoriteStatusClickListener(MyFavoriteAdapter adapter, QuestionItem item2, int position) {
        this.adapter = adapter;
        this.item2 = item2;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Question question = (Question) item2;
        // The helper is opened before the branches so both resend paths can save the new status;
        // every branch closes it.
        DatabaseHelper dbHelper = DatabaseHelper.
                initialize(adapter.activity, adapter.activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);

        int status = question.getQuestionStatus().questionStatus;

        if (item2.getStatus().getVisibility() == View.VISIBLE) {
            adapter.dismissRedPoint(position);
        }

        if (status == -1) {
            // 如果是未成功发送的题目，则尝试重新发送
            question.setQuestionStatus(-2);
            dbHelper.updateQuestionByType(question, 2);
            dbHelper.closeDatabase();
            PictureUploadTask task = new PictureUploadTask(question);
            task.execute();
            // Registering the task lets buildStatusView find it and attach a progress bar during
            // the redraw triggered next.
            QuestionCache.addUploadingQuestion(question, task);
            adapter.notifyDataSetChanged();

            dbHelper.closeDatabase();
            view.setEnabled(true);
        } else if (status == 3) {
            question.setQuestionStatus(0);
            dbHelper.updateQuestionByType(question, 2);
            dbHelper.closeDatabase();
            QuestionCache.addAnswerQuestion(question);
            adapter.notifyDataSetChanged();
            dbHelper.closeDatabase();
            view.setEnabled(true);
        } else {
            // 如果是其他状态（正在搜题、服务器处理中），点击则进入详情页
            dbHelper.closeDatabase();
            // Uploading (-2) and searching (0) questions open the detail screen with only the
            // question; other statuses also pass the question text as CLIENT_NAME.
            if (status == -2 || status == 0) {
                intent.setClass(adapter.activity, QuestionDetailActivity.class);
                intent.putExtra("QUESTION", question).putExtra("IS_FROM_FAVORITE", true);
                adapter.activity.startActivityForResult(intent, 10);
            } else {
                intent.setClass(adapter.activity, QuestionDetailActivity.class);
                intent.putExtra("CLIENT_NAME", question.questionText).putExtra("IS_FROM_FAVORITE", true).putExtra("QUESTION", question);
                adapter.activity.startActivityForResult(intent, 10);
            }
        }

    }
}
