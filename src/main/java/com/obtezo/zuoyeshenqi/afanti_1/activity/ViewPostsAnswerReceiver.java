/*
 * Listens for the "com.obtezo.leshangxue.ANSWER_GOT" broadcast and hands its "POST" extra to the
 * user-posts screen through notifyPostChanged. This happens only when the post is present and its
 * solve status is 1. Other actions and posts with another status are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class ViewPostsAnswerReceiver extends BroadcastReceiver {
    final ViewPostsOfACertainUserActivity activity;
    ViewPostsAnswerReceiver(ViewPostsOfACertainUserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.obtezo.leshangxue.ANSWER_GOT")) {
            Post post = intent.getParcelableExtra("POST");
            if (post != null) {
                Logger.logDebug("ViewPostsOfACertainUser", "postId is " + post.getPostId());
                if (post.getPostStatus().getSolveStatus() == 1) {
                    activity.notifyPostChanged(post);
                }
            }
        }
    }
}
