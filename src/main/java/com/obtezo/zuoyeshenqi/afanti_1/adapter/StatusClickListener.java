/*
 * Handles a tap on a history row for the user's own question and picks an action from its numeric
 * status. A status of -1 restarts the upload: the question is marked -2, saved to the local
 * database, handed to a new PictureUploadTask and registered in QuestionCache with that task. A
 * status of 3 is reset to 0, saved and registered through QuestionCache.addAnswerQuestion. Any
 * other status opens a screen for a result with request code 10.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionStatusActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

// status item click handler
class StatusClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final QuestionItem item;
    final int position;

    StatusClickListener(QuestionHistoryAdapter adapter, QuestionItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Question tempQuestion = (Question) item;
        // Opened on every click with the app's database name and the current user ID, and closed
        // in every branch below.
        DatabaseHelper database = DatabaseHelper.initialize(adapter.activity, adapter.activity
                .getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
        int status = tempQuestion.getQuestionStatus().questionStatus;

        // The red point is cleared before the status branch, so it is dismissed even when the tap
        // triggers a retry.
        if (item.getStatus().getVisibility() == View.VISIBLE) {
            adapter.dismissRedPoint(position);
        }

        // Example: a question left at -1 becomes -2 before the task starts, so a later refresh or
        // a second tap sees it as uploading.
        if (status == -1) {
            tempQuestion.setQuestionStatus(-2);
            database.updateQuestionByType(tempQuestion, 2);
            database.closeDatabase();
            PictureUploadTask task = new PictureUploadTask(tempQuestion);
            task.execute();
            QuestionCache.addUploadingQuestion(tempQuestion, task);
            // Refreshes the list so the row reflects the status just written.
            adapter.notifyDataSetChanged();
            database.closeDatabase();
            view.setEnabled(true);
        } else if (status == 3) {
            tempQuestion.setQuestionStatus(0);
            database.updateQuestionByType(tempQuestion, 2);
            database.closeDatabase();
            QuestionCache.addAnswerQuestion(tempQuestion);
            adapter.notifyDataSetChanged();
            database.closeDatabase();
            view.setEnabled(true);
        } else {
            // Uploading (-2) and searching (0) open the status screen; all other statuses open the
            // detail screen and also pass the question text as "CLIENT_NAME".
            database.closeDatabase();
            if (status != -2
                    && status != 0) {
                intent.setClass(adapter.activity, QuestionDetailActivity.class);
                intent.putExtra("CLIENT_NAME",
                        tempQuestion.questionText);
                intent.putExtra("QUESTION", tempQuestion);
                adapter.activity.startActivityForResult(intent, 10);
            } else {
                intent.setClass(adapter.activity, QuestionStatusActivity.class);
                intent.putExtra("QUESTION", tempQuestion);
                adapter.activity.startActivityForResult(intent, 10);
            }
        }
    }
}
