/*
 * Fetches one page of comments for the discussion board's postId off the UI thread and reports
 * back through uiHandler with what 1814. The request carries the install id, the app version
 * string, the ids of the first and last loaded comments, and the load mode given at construction.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class QuestionDiscusBoardLoadThread extends Thread {
    final QuestionDiscusBoardActivity activity;
    private int loadMode;
    public QuestionDiscusBoardLoadThread(QuestionDiscusBoardActivity activity, int loadMode) {
        this.activity = activity;
        this.loadMode = loadMode;
    }
    public void run() {
        String installId = activity.activityContext.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                .getString("INSTALL_ID", null);
        String appVersion = activity.activityContext.getResources().getString(R.string.version);
        // Both bounds stay 0 when the list is null or empty, as on a first load. Otherwise they
        // are the ids of the comments at index 0 and at the last index.
        int firstPostId = 0, lastPostId = 0;
        if(activity.comments != null && activity.comments.size() > 0) {
            firstPostId = activity.comments.get(0).getCommentId();
            lastPostId = activity.comments.get(activity.comments.size() - 1).getCommentId();
        }
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // responseJson is written before the message is sent. QuestionDiscusBoardHandler reads it
        // on what 1814 and passes arg1 to refreshList.
        activity.responseJson = connectionManager.getPostComments(
                installId, appVersion, "12345", activity.postId, loadMode, firstPostId, lastPostId);
        Message loadMessage = new Message();
        loadMessage.what = 1814;
        loadMessage.arg1 = loadMode;
        activity.uiHandler.sendMessage(loadMessage);
    }
}
