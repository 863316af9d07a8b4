/*
 * On click, switches the adapter to page type 1 and hides the reply container. For a post, it also
 * shows the tab container and sets the list to pull from the end. Finally it asks the adapter to
 * redraw.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreClickListener implements View.OnClickListener{
    final QuestionDetailListAdapter adapter;

    LoadMoreClickListener(QuestionDetailListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.pageType = 1;
        if (adapter.post != null) {
            adapter.tabContainer.setVisibility(View.VISIBLE);
            // The list view may be absent, and in that case the mode change is skipped.
            if (adapter.listView != null) {
                adapter.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        adapter.replyContainer.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
