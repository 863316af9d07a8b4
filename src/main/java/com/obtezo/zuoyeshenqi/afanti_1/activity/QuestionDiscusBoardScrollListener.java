/*
 * Hides the soft keyboard whenever the discussion board list changes scroll state, and asks the
 * list to load more once its end is visible.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class QuestionDiscusBoardScrollListener implements AbsListView.OnScrollListener {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardScrollListener(QuestionDiscusBoardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.sendButton.getWindowToken(), 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loading more needs the last item visible, hasMore false and the list scrolled away from
        // its top. For example, items 10 to 19 of 20 visible fires once, and hasMore then stops
        // further triggers from here.
        if (firstVisibleItem + visibleItemCount >= totalItemCount &&
                !activity.hasMore && firstVisibleItem != 0) {
            activity.listView.loadMore();
            activity.hasMore = true;
        }
    }
}
