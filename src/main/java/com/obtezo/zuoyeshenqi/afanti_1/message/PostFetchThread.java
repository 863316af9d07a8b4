/*
 * Background thread that fetches one post for a MyReplyClickAction and reports back through that
 * action's handler. The response is a JSON array: its first element carries a status and its
 * second holds the post. On status 0 the parsed Post is stored on the action and also sent as the
 * object of a message with what 26624. Any other status, or any exception while fetching or
 * parsing, sends an empty 26625 message instead.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class PostFetchThread extends Thread {
    final MyReplyClickAction owner;

    PostFetchThread(MyReplyClickAction action) {
        owner = action;
    }

    public void run() {
        try {
            String responseString = ConnectionManager.getInstance().getPost(owner.postId);
            Logger.logDebug("getpost", "" + responseString);
            JSONArray jsonArray = new JSONArray(responseString);
            int status = StatusDecoder.getStatus(jsonArray.getString(0));
            if (status == 0) {
                owner.post = new Post(new JSONObject(jsonArray.getString(1)));
                Message msg = new Message();
                msg.what = 26624;
                msg.obj = owner.post;
                owner.handler.sendMessage(msg);
            } else {
                owner.handler.sendEmptyMessage(26625);
            }
        } catch (Exception e) {
            Logger.logVerbose("MessageAdapterMyQuestion", "error," + e);
            owner.handler.sendEmptyMessage(26625);
        }
    }
}
