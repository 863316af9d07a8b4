/*
 * Opens the discussion board for a post row and marks the post as seen. It builds the intent with
 * the post and the filtered flag, stores INVISIBLE in the database through hidePost, and sets the
 * in-memory status visibility to GONE so the rebind triggered by notifyDataSetChanged hides the
 * red point. Then it starts the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDiscusBoardActivity;

class SquarePostClickListener implements View.OnClickListener {
    final QuestionSquareAdapter adapter;
    final int position;

    SquarePostClickListener(QuestionSquareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.activity, QuestionDiscusBoardActivity.class)
                .putExtra("POST", (Parcelable) this.adapter.posts.get(position))
                .putExtra("FLAG_FILTERED", this.adapter.filtered);
        this.adapter.hidePost(this.adapter.posts.get(position).getPostId());
        this.adapter.posts.get(position).getPostStatus().setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
        this.adapter.activity.startActivity(i);
    }
}
