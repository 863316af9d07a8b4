/*
 * Opens QuestionImageActivity for one reply's image. The thumbnail URL is fixed when the row is
 * bound, and the full image URL is read from the adapter's replies when the click happens.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;

/**
 * Start QuestionImageActivity
 */
class ThumbnailClickListener implements View.OnClickListener {
    final QuestionDiscusBoardAdapter adapter;
    final String thumbnailUrl;
    final int position;

    ThumbnailClickListener(QuestionDiscusBoardAdapter adapter, String thumbnailUrl, int position) {
        this.adapter = adapter;
        this.thumbnailUrl = thumbnailUrl;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is the zero-based reply index, so replies.get(position) is the reply this row
        // shows.
        adapter.activity.startActivity(new Intent(adapter.activity,
                QuestionImageActivity.class).
                putExtra("QUESTION_THUMBNAIL_URL", thumbnailUrl).
                putExtra("QUESTION_PHOTO_URL", adapter.replies.get(this.position).
                        getFirstImageUrl()));
    }
}
