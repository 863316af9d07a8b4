/*
 * Handles a tap on a favorite post row. It clears the row's unread flag through the adapter if
 * needed, then opens QuestionDetailActivity with the post and a from-favorite flag.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;

/**
 * Opens the detail screen for a post with request code 10. Read state is cleared first using the
 * position captured at bind time.
 */
class FavoritePostClickListener implements View.OnClickListener {

    final MyFavoriteAdapter adapter;
    final QuestionItem item2;
    final int position;
    final Post post;

    FavoritePostClickListener(MyFavoriteAdapter adapter, QuestionItem item2, int position, Post post) {
        this.adapter = adapter;
        this.item2 = item2;
        this.position = position;
        this.post = post;
    }


    @Override
    public void onClick(View arg0) {
        // Only a visible flag calls dismissRedPoint, which writes to the database and refreshes
        // the list. A row already read skips that work.
        if (item2.getStatus().getVisibility() == View.VISIBLE) {
            adapter.dismissRedPoint(position);
        }
        // Post goes in as an Intent extra, so it must be Serializable or Parcelable.
        adapter.activity.startActivityForResult(new Intent(adapter.activity, QuestionDetailActivity.class)
                .putExtra("POST", post).putExtra("IS_FROM_FAVORITE", true), 10);
    }
}
