/*
 * Fetches one post by the discussion-board activity's postId on a worker thread and reports the
 * outcome to the activity's UI handler. The response is parsed as a JSON array: the first element
 * carries the status string and the second holds the post JSON. Status 0 stores the parsed Post on
 * the activity and sends it with code 8285206. Any other status, or any exception while fetching
 * or parsing, sends code 8285764 instead.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class PostFetchRunnable implements Runnable {

	final QuestionDiscusBoardActivity activity;

	PostFetchRunnable(QuestionDiscusBoardActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		try {
			String response = ConnectionManager.getInstance().getPost(activity.postId);
			Logger.logDebug("getpost", response + "");
			JSONArray packArray = new JSONArray(response);
			int status = StatusDecoder.getStatus(packArray.getString(0));
			if (status == 0) {
				activity.post = new Post(new JSONObject(packArray.getString(1)));
				Message message = new Message();
				message.what = 8285206;
				message.obj = activity.post;
				activity.uiHandler.sendMessage(message);
			} else {
				activity.uiHandler
						.sendEmptyMessage(8285764);
			}
		} catch (Exception e) {
			Logger.logVerbose("MessageAdapterMyQuestion", "error," + e);
			activity.uiHandler
					.sendEmptyMessage(8285764);
		}
	}
}
