/*
 * Background job that requests one page of a user's asked or answered posts and hands the result
 * to the fragment. It gathers the install id, app version and push id, and computes the paging
 * cursor from the fragment's current list. It stores the raw response in the fragment's volatile
 * responseJson. It then posts message 716 carrying the page, so PostsHandler calls loadPosts on
 * the handler's thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class FetchPostsTask implements Runnable {
    final UserPostsFragment fragment;
    private int page;

    public FetchPostsTask(UserPostsFragment fragment, int page){
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        ConnectionManager connection_manager = ConnectionManager.getInstance();
        // 2: answered questions, 1: asked questions
        int type = fragment.mode == PostListMode.ANSWERED ? 2 : 1;

        SharedPreferences prefs = LeshangxueApplication.getInstance().getSharedPreferences
                ("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        String installation_id = prefs.getString("INSTALL_ID", null);
        String app_version = LeshangxueApplication.getInstance().getResources().getString(R
                .string.version);
        String push_id = UserInfo.getInstance().getPushId();
        // A missing push id is replaced by a fixed value, so the request always carries one.
        if (push_id == null) {
            push_id = "12345";
        }
        // Page 1, and page 2 with an empty or null list, send cursor 0. Otherwise page 2 sends the
        // id of the last post shown: a list ending with post 812 sends 812.
        int last_post_id = 0;
        if (page == 2 && fragment.posts != null && fragment.posts.size() > 0)
            last_post_id = fragment.posts.get(fragment.posts.size() - 1).getPostId();
        int user_id = 0;
        // Without a user on the fragment, user id 0 is sent.
        if (fragment.user != null) user_id = fragment.user.getUserId();

        fragment.responseJson = connection_manager.getSquareQuestions(installation_id,
                app_version, push_id, page, null, null, 0, last_post_id,
                user_id, type, 0);

        // send message, run loadPosts
        Message message = new Message();
        message.what = 716;
        message.arg1 = page;
        fragment.handler.sendMessage(message);
    }
}
