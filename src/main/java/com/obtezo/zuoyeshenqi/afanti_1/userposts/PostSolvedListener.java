/*
 * When the hosting activity reports a solved post, finds the first post in the fragment's list
 * with the same id. It marks that post solved in both its resolve status and its post status, and
 * refreshes the adapter if one exists.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;

class PostSolvedListener implements PostSolvedCallback {
    final UserPostsFragment fragment;

    PostSolvedListener(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostSolved(Post solvedPost) {
        if (fragment.posts != null) {
            for (Post post : fragment.posts) {
                if (post.getPostId() == solvedPost.getPostId()) {
                    post.setResolveStatus(1);
                    post.getPostStatus().markThisQuestionAsSolved();
                    if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
