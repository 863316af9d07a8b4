package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDiscusBoardActivity;

/**
 * Opens the discussion board for a stick row, passing the post as a Parcelable. Unlike
 * SquarePostClickListener, it leaves the post's visibility unchanged and does not refresh the list.
 */
class DiscussBoardClickListener implements View.OnClickListener {
    final QuestionSquareAdapter adapter;
    final int position;

    DiscussBoardClickListener(QuestionSquareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.activity, QuestionDiscusBoardActivity.class)
                .putExtra("POST", (Parcelable) this.adapter.posts.get(this.position))
                .putExtra("FLAG_FILTERED", this.adapter.filtered);
        this.adapter.activity.startActivity(i);
    }
}
