/*
 * Background task that fetches one page of related users for the help activity. It stores the raw
 * reply in activity.responseJson, then posts message 23 with the load type in arg1 for
 * SeekHelpHandler. The reply is written before the message is sent, so the handler reads this
 * run's result.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class LoadListRunnable implements Runnable {

    final SeekHelpActivity activity;
    private int type;

    public LoadListRunnable(SeekHelpActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        ConnectionManager manager = ConnectionManager.getInstance();
        int msgType;
        // FUNS requests kind 2; any other loadTask, including null, requests kind 1.
        if (activity.loadTask == ListType.FUNS) {
            msgType = 2;
        } else {
            msgType = 1;
        }
        int lastUserId;
        // 只有加载更早的一页时才带上最后一个用户的id
        if (type != 2 || activity.users == null || activity.users.size() == 0) {
            lastUserId = 0;
        } else {
            // Example: with 20 users loaded and type 2, the id of users.get(19) becomes the paging
            // cursor.
            User last = activity.users.get(activity.users.size() - 1);
            lastUserId = last.getUserId();
        }
        int userId;
        if (activity.currentUser == null) {
            userId = 0;
        } else {
            userId = activity.currentUser.getUserId();
        }
        activity.responseJson = manager.getRelatedUsers(msgType, userId, lastUserId);
        Message message = new Message();
        message.what = 23;
        message.arg1 = type;
        activity.handler.sendMessage(message);
    }
}
