/*
 * Starts QuestionImageActivity from the adapter's activity when the attached view is clicked,
 * passing the stored image URL under the "imageUrl" extra.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;

// image zoom to display handler
class ImageClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    /**
     * Each row gets its own listener, so each thumbnail opens its own image.
     */
    final String imageUrl;

    ImageClickListener(QuestionHistoryAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, QuestionImageActivity.class);
        adapter.activity.startActivity(intent.putExtra("imageUrl", imageUrl));
    }
}
