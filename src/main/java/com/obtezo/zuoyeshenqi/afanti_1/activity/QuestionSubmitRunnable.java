/*
 * Collects every input for the submission from the discussion-board activity's shared fields on a
 * worker thread. These are the text in replyInput, the comment chosen through the adapter's reply
 * index, INSTALL_ID from preferences, and a photo id derived from the picture file name.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

/**
 * Submits the reply text and optional picture for activity.postId, stores the raw response in
 * title, then signals the UI handler whether or not the call succeeded.
 */
class QuestionSubmitRunnable implements Runnable {

	final QuestionDiscusBoardActivity activity;

	QuestionSubmitRunnable(QuestionDiscusBoardActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		String replyText = activity.replyInput.getText().toString();
		// 获得里评论列表中的顺序
		int replyIndex = activity.commentAdapter.getReplyIndex();
		Logger.logDebug("QuestionDiscusBoardActivity", "SUBMITTING INDEX " +
				replyIndex);
		// replyId stays 0 unless replyIndex points inside the comments list; for example, index
		// -1, or index 5 with 3 comments, both send 0.
		int replyId = 0;
		if (replyIndex >= 0
				&& activity.comments != null
				&& activity.comments.size() > replyIndex) {
			replyId = activity.comments.get(replyIndex).getCommentId();
		}
		SharedPreferences preferences = activity.activityContext
				.getSharedPreferences("FIRST_PREFERENCES_2_0_0",
						Context.MODE_PRIVATE);
		String installId = preferences.getString("INSTALL_ID",
				null);
		String photoId;
		// With no picture path, or a path whose file name cannot be extracted, the photo id is the
		// empty string.
		if (activity.picturePath == null) {
			photoId = "";
		} else {
			photoId = FileNameUtils
					.getFileNameWithoutExtension(activity.picturePath);
			if (photoId == null) {
				photoId = "";
			}
		}
		activity.title = ConnectionManager.getInstance().sendComment(
				ImageCompressor.compressToFile(activity.picturePath), photoId,
				activity.postId, replyId, replyText, installId);
		// Sent only after title has been assigned, so the handler that receives 5355046 can read
		// the response.
		activity.uiHandler
				.sendEmptyMessage(5355046);
	}

}
