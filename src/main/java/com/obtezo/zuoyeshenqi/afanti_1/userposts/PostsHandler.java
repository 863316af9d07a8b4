/*
 * Handles message 716 from FetchPostsTask on the thread that created the fragment, loading the
 * fetched page. Loading is cleared afterwards, so pull gestures can start another fetch.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.os.Handler;
import android.os.Message;

class PostsHandler extends Handler {
    final UserPostsFragment fragment;

    PostsHandler(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 716: // posts fetched, arg1 is the page
                fragment.loadPosts(msg.arg1);
                fragment.loading = false;
                break;
        }
    }
}
