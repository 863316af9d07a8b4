/*
 * Singleton that reads stored messages from the per-user database and turns each record into a
 * message item attached back to itself. dispatch opens the helper, gathers records, closes it,
 * then converts them. getPost and getReplyPost each open and close the helper around one lookup;
 * the click actions treat a null result as a cue to fetch from the server. The three lists are
 * handed out by reference.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

public class MessageManager {

	public static MessageManager getInstance() {
		return MessageManagerHolder.instance;
	}

	MessageManager() {
	}

	private ArrayList<BaseMessageItem> questions = new ArrayList<BaseMessageItem>();
	private ArrayList<BaseMessageItem> replies = new ArrayList<BaseMessageItem>();
	private ArrayList<BaseMessageItem> notices = new ArrayList<BaseMessageItem>();

	public Post getPost(int id) {
		Context context = LeshangxueApplication.getInstance();
		DatabaseHelper helper = DatabaseHelper.initialize(context,
				context.getResources().getString(R.string.db_name),
				UserInfo.getInstance().userID);
		Post newPost = helper.findPostById(id);
		helper.closeDatabase();
		return newPost;
	}

	public void attachItem(BaseMessageItem item, boolean notify) {
		item.attach(this, notify);
	}

	/**
	 * Clears list first, even if dispatch then fails; items are not added to list here but
	 * attached with notify false. Returns false at the first unknown type, leaving later records
	 * unconverted.
	 */
	public boolean dispatch(String[] messageTypes, ArrayList<BaseMessageItem> list) {

		list.clear();
		ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();
		Context context = LeshangxueApplication.getInstance();
		DatabaseHelper helper = DatabaseHelper.initialize(context,
				context.getResources().getString(R.string.db_name),
				UserInfo.getInstance().userID);
		helper.listMessagesByType(messages, messageTypes);

		// A user who is not logged in also gets the messages stored for user 0.
		if (UserInfo.getInstance().userID <= 0) {

			ArrayList<MessageRecord> deskUserMessage = new ArrayList<MessageRecord>();
			helper.listMessages(deskUserMessage, "v2_user0_msg", messageTypes);
			messages.addAll(deskUserMessage);

		}
		// Closed before the loop, so no item is built while the helper is open.
		helper.closeDatabase();

		for (int i = 0; i < messages.size(); ++i) {

			MessageRecord message = messages.get(i);

			// Types 4 and 5 become MyReplyMessage, 3 becomes MyQuestionItem, 1 and 7 become
			// SystemMessage; 8 is only logged and skipped.
			switch (message.getMessageType()) {

			case 4:
			case 5:
				attachItem(new MyReplyMessage(message), false);
				break;

			case 3:
				attachItem(new MyQuestionItem(message), false);
				break;

			case 1:
			case 7:
				attachItem(new SystemMessage(message), false);
				break;
			
			case 8:
				Logger.logDebug("message", "message:" + message);
				break;
			default:
				Logger.logVerbose("MessageUtil", "why here? message type: "
						+ message.getMessageType());
				return false;
			}

		}

		return true;
	}

	public Post getReplyPost(int postId) {
		Context context = LeshangxueApplication.getInstance();
		DatabaseHelper helper = DatabaseHelper.initialize(context,
				context.getResources().getString(R.string.db_name),
				UserInfo.getInstance().userID);
		Post newPost = helper.loadReplyByPostId(postId);
		helper.closeDatabase();
		return newPost;
	}

	public ArrayList<BaseMessageItem> getQuestions() {
		return questions;
	}

	public ArrayList<BaseMessageItem> getReplies() {
		return replies;
	}

	public ArrayList<BaseMessageItem> getNotices() {
		return notices;
	}
}
