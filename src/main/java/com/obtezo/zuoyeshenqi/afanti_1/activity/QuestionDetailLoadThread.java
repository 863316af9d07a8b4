package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

/**
 * Fetches post comments off the UI thread. It leaves the result in commentsJson and signals
 * uiHandler.
 */
class QuestionDetailLoadThread extends Thread {
    final QuestionDetailActivity activity;
    private int loadMode;
    public QuestionDetailLoadThread(QuestionDetailActivity activity, int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }
    public void run() {
        String installId = activity.context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                .getString("INSTALL_ID", null);
        String appVersion = activity.context.getResources().getString(R.string.version);
        // activity.post must be non-null before this thread runs.
        int postId = activity.post.getPostId();
        // Both bounds stay 0 when no comments are loaded. Otherwise they are the ids of the first
        // and last loaded comment.
        int firstCommentId = 0, lastCommentId = 0;
        if(activity.comments != null && activity.comments.size() > 0) {
            firstCommentId = activity.comments.get(0).getCommentId();
            lastCommentId = activity.comments.get(activity.comments.size() - 1).getCommentId();
        }
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // commentsJson is written before the message is sent, so the handler reads it after it is
        // set.
        activity.commentsJson = connectionManager.getPostComments(
                installId, appVersion, "12345", postId, loadMode, firstCommentId, lastCommentId);
        Message loadMessage = new Message();
        loadMessage.what = 1814;
        // arg1 carries loadMode so the handler knows which load finished.
        loadMessage.arg1 = loadMode;
        activity.uiHandler.sendMessage(loadMessage);
    }
}
