/*
 * Loads one page of square questions on a worker thread for QuestionSquareActivity; for a
 * FriendsCircleActivity the last request flag is 1 instead of 0. It collects the install id, the
 * version string, the push id, the grade and subject filters, and the ids of the first and last
 * posts already listed. It stores the raw server result in activity.jsonResult, then posts code
 * 1814 with the page number so SquareMessageHandler can process it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class PostListLoadThread extends Thread {

	final QuestionSquareActivity activity;
	private int pageIndex;

	public PostListLoadThread(QuestionSquareActivity act, int index) {
		activity = act;
		pageIndex = index;
	}

	@Override
	public void run() {
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		SharedPreferences preferences = activity.context
				.getSharedPreferences("FIRST_PREFERENCES_2_0_0",
						Context.MODE_PRIVATE);
		String installId = preferences.getString("INSTALL_ID",
				null);
		String versionCode = activity.context.getResources().getString(
				R.string.version);
		String pushId = UserInfo.getInstance().getPushId();
		if (pushId == null) {
			// A missing push id is replaced by the fixed value "12345", so the request never
			// carries null here.
			pushId = "12345";
		}
		int firstPostId;
		int lastPostId;
		// 取当前列表首尾帖子的id
		if (activity.posts != null && activity.posts.size() > 0) {
			firstPostId = activity.posts.get(0).getPostId();
			lastPostId = activity.posts.get(activity.posts.size() - 1)
					.getPostId();
		} else {
			// A null or empty list sends 0 for both ids.
			lastPostId = 0;
			firstPostId = 0;
		}
		// 获取年级和学科
		String grade = activity.grade;
		if (grade.equals("全部")) {
			grade = "所有年级";
		}
		String subject = activity.subject;
		if (subject.equals("全部")) {
			subject = "所有学科";
		}
		// jsonResult is shared with the UI thread; SquareMessageHandler reads it via processResult
		// and then sets it back to null.
		activity.jsonResult = connectionManager.getSquareQuestions(installId,
				versionCode, pushId, pageIndex, grade, subject, firstPostId,
				lastPostId, 0, 0, activity instanceof FriendsCircleActivity ? 1 : 0);
		Message msg = new Message();
		msg.what = 1814;
		msg.arg1 = pageIndex;
		activity.handler.sendMessage(msg);
	}

}
