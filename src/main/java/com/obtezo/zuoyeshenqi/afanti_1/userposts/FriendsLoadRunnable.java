/*
 * Fetches a batch of related users through ConnectionManager and stores the raw response in the
 * fragment's responseJson. It then sends message 716, with the page in arg1, to the fragment's
 * handler, which parses the response.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

/**
 * Purpose: load friends list
 */
class FriendsLoadRunnable implements Runnable {
    final ViewFriendsFragment fragment;
    private int page;

    /**
     * @param fragment
     * @param page indicate which direction(up or down) to refresh
     */
    public FriendsLoadRunnable(ViewFriendsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // A null or LIKE mode requests type 1; FUNS requests type 2.
        int type = 1;
        if (fragment.mode == FriendsListMode.FUNS) {
            type = 2;
        }
        int lastID = 0;
        // Page 2 sends the id of the last shown user as lastID, to continue after that user; page
        // 1 or an empty list sends 0.
        if (page == 2) {
            if (fragment.friends != null && fragment.friends.size() > 0) {
                lastID = fragment.friends.get(fragment.friends.size() - 1).getUserId();
            }
        }
        int userId = 0;
        if (fragment.currentUser != null) {
            userId = fragment.currentUser.getUserId();
        }
        fragment.responseJson = connectionManager.getRelatedUsers(type, userId, lastID);
        Logger.logDebug("ViewFriendsFragment", "friends result is " + fragment.responseJson);
        Message msg = new Message();
        msg.what = 716;
        msg.arg1 = page;
        fragment.handler.sendMessage(msg);
    }
}
