/*
 * Opens QuestionImageActivity on click. It passes the thumbnail URL captured at construction and
 * the first image URL of the answer at the stored position.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;

class QuestionImageClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;
    final String thumbnailUrl;
    final int position;

    QuestionImageClickListener(QuestionDetailListAdapter adapter, String thumbnailUrl, int position) {
        this.adapter = adapter;
        this.thumbnailUrl = thumbnailUrl;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The answer is looked up at click time, so the stored position must still be a valid
        // index into adapter.answers when the click happens.
        adapter.activity.startActivity(new Intent(adapter.activity, QuestionImageActivity.class)
                .putExtra("QUESTION_THUMBNAIL_URL", thumbnailUrl)
                .putExtra("QUESTION_PHOTO_URL", adapter.answers.get(position).getFirstImageUrl())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
