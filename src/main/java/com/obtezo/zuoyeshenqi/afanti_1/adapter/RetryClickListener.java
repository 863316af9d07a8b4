/*
 * Retries uploading the adapter's question when clicked. Nothing happens unless a question is
 * present and its status is -1. In that case the status is set to -2 and saved to the current
 * user's database, a new PictureUploadTask is started and recorded in QuestionCache, and the
 * adapter redraws.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class RetryClickListener implements View.OnClickListener{
    final QuestionDetailListAdapter adapter;
    RetryClickListener(QuestionDetailListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("QuestionDetailListAdapter", "Btn retry clicked");
        if (adapter.question != null) {
            if (adapter.question.getQuestionStatus().questionStatus == -1) {
                // The status is changed before the database update, so the stored row carries -2.
                adapter.question.setQuestionStatus(-2);
                DatabaseHelper dbh = DatabaseHelper.initialize(adapter.activity,
                        adapter.activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
                dbh.updateQuestionByType(adapter.question, 2);
                // The helper is opened for this single update and closed right after it.
                dbh.closeDatabase();
                PictureUploadTask uploadTask = new PictureUploadTask(adapter.question);
                uploadTask.execute();
                // The task is recorded in QuestionCache together with the question after it has
                // been started.
                QuestionCache.addUploadingQuestion(adapter.question, uploadTask);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
