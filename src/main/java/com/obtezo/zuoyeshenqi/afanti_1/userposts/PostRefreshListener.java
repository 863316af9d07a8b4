package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Pulls are dropped while a fetch is in flight, so only one request runs at a time.
 */
class PostRefreshListener implements OnRefreshListener2<ListView> {
    final UserPostsFragment fragment;

    PostRefreshListener(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    // Refresh, retrieve the latest posts from server.
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) fragment.fetchPosts(1);
    }

    // Load more posts from server, or refresh if there are none yet
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no posts yet there is no last post id to page from, so a load-more pull asks for
        // page 1 instead.
        if (!fragment.loading) if (fragment.posts != null && fragment.posts.size() > 0) fragment
                .fetchPosts(2);
        else fragment.fetchPosts(1);
    }
}
