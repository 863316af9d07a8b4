/*
 * Acts only when the status screen's question has status -1. It sets the status to -2, writes it
 * to the per-user database with update type 2, and starts a PictureUploadTask for the question. It
 * registers that task in QuestionCache as uploading and refreshes the status text. Taps when the
 * question is null or in any other status do nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class SolveStatusClickListener implements View.OnClickListener {

	final QuestionStatusActivity activity;

	SolveStatusClickListener(QuestionStatusActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Because the status changes to -2 before the upload starts, a second tap fails this check
		// and cannot start a second upload.
		if (activity.question != null && activity.question.getQuestionStatus().questionStatus == -1) {
			activity.question.setQuestionStatus(-2);
            DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
            databaseHelper.updateQuestionByType(activity.question, 2);
            databaseHelper.closeDatabase();
            PictureUploadTask pictureUploadTask = new PictureUploadTask(activity.question);
            pictureUploadTask.execute();
            QuestionCache.addUploadingQuestion(activity.question, pictureUploadTask);
            //重置TextView
            activity.updateStatusView();
        }
	}
}
