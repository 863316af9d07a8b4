/*
 * Handles a tap on a post row in the question history. It first clears the row's red point if it
 * is showing, then opens QuestionDetailActivity with the post attached under "POST". The detail
 * screen is started for a result with request code 10, so its outcome returns to the adapter's
 * activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;

// click handler for post at question history
class PostClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final QuestionItem item;
    final int position;
    final Post post;

    PostClickListener(QuestionHistoryAdapter adapter, QuestionItem item, int position, Post post) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        if (item.getStatus().getVisibility() == View.VISIBLE) {
            // Change the status to invisible
            // if Visibility == visible, Red Point is showing
            adapter.dismissRedPoint(position);
        }
        Intent intent = new Intent(adapter.activity,
                QuestionDetailActivity.class);
        // Uses the same request code 10 as the question and status listeners.
        adapter.activity.startActivityForResult(intent.putExtra(
                "POST", post),
                10);
    }
}
