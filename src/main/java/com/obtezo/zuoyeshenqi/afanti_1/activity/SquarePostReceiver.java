/*
 * On an ANSWER_GOT broadcast carrying a POST with solve status 1, marks every listed post with the
 * same id as resolved and solved, and refreshes the adapter so the rows redraw. If the POST extra
 * is missing, has another solve status or matches no id, the list stays unchanged.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class SquarePostReceiver extends BroadcastReceiver {

	final QuestionSquareActivity activity;

	SquarePostReceiver(QuestionSquareActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("QuestionSquareFragment",
				"~~~~~~~~~~~~~~~~~~~~~~~~receive POST solution~~~~~~~~~~~~~~~~~~");
		String s = intent.getAction();
		// 收到已解决的推送后，将列表中对应的帖子标记为已解决
		if (s.equals("com.obtezo.leshangxue.ANSWER_GOT")) {
			Post post = intent.getParcelableExtra("POST");
			if (post != null) {
				int postId = post.getPostId();
				Logger.logDebug("QuestionSquareFragment", "postId is " + postId);
				if (post.getPostStatus().getSolveStatus() == 1) {
					// Precondition: posts is non-null whenever a solved post arrives, since it is
					// iterated without a check.
					for (Post questionPost : activity.posts) {
						if (questionPost.getPostId() == postId) {
							questionPost
									.setResolveStatus(1);
							questionPost.getPostStatus()
									.markThisQuestionAsSolved();
							// The adapter is notified once per match, so duplicate ids in the list
							// each trigger a refresh.
							if (activity.adapter != null) {
								activity.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}

}
