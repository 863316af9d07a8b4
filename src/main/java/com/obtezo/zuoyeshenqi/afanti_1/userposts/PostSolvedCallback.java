package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;

/**
 * Intended to be used in the ViewPostsOfACertainUserActivity.
 * Notifies the post list when a post is solved.
 */
public interface PostSolvedCallback {
    /**
     * Called when the post is solved in the ViewPostsOfACertainUserActivity
     */
    void onPostSolved(Post solvedPost);
}
