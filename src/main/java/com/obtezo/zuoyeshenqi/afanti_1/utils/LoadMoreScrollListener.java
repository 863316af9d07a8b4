/*
 * Calls loadMore once the list reaches its end, then stays silent until resetLoading runs, so the
 * caller must reset it after each load finishes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private PullToRefreshListView listView;
    private boolean isLoading=false;

    public LoadMoreScrollListener(PullToRefreshListView listView){
        this.listView=listView;
        this.listView.setOnScrollListener(this);
    }

    public void resetLoading(){
        isLoading=false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list still showing item 0 never triggers; with items 10 to 19 visible out of 20, 10 +
        // 10 >= 20 triggers.
        if(firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading){
            listView.loadMore();
            isLoading=true;
        }
    }
}
