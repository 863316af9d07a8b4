/*
 * Sends feedback on a question's answer to the server and, when the server's first status is 0,
 * updates the question's stored record as type 6. doInBackground calls feedBackForAnswer with the
 * given source string and a fixed action type of 1. onPostExecute does the database write on the
 * UI thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

public class QuestionStatusTask extends AsyncTask<String, Integer, Integer> {

    private String mFrom;
    private Question mQuestion;

    public QuestionStatusTask(Question question, String from) {
        mQuestion = question;
        mFrom = from;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // -1 stands for no response. A null body never reaches the decoder, so only a status of 0
        // from the server triggers the database update.
        int mStatus = -1;
        int mActionType = 1;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        String mRawResponse = connectionManager.feedBackForAnswer(mQuestion, mFrom, mActionType);
        if (mRawResponse != null)
            mStatus = StatusDecoder.getFirstStatus(mRawResponse);

        return mStatus;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // The result is always a boxed int from doInBackground, never null, so this unboxing
        // comparison cannot throw.
        if (integer == 0) {
            Context context = LeshangxueApplication.getInstance();
            DatabaseHelper dbHelper = DatabaseHelper.initialize(context, context.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
            dbHelper.updateQuestionByType(mQuestion, 6);
            dbHelper.closeDatabase();
        }
    }
}
