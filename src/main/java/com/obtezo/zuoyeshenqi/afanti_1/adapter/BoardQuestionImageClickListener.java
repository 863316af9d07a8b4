/*
 * Opens QuestionImageActivity for the question shown in the board's header row. The adapter's post
 * supplies the thumbnail and photo URLs, and the activity is used to start the screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;

class BoardQuestionImageClickListener implements View.OnClickListener {
    final QuestionDiscusBoardAdapter adapter;

    BoardQuestionImageClickListener(QuestionDiscusBoardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Lookup by post and activity; when no local Question matches, the "imageUrl" extra is
        // simply not added.
        Question q = QuestionListManager.getInstance().findQuestionByPost(adapter.post, adapter.activity);
        Intent intent = new Intent(adapter.activity, QuestionImageActivity.class);
        if (q != null) {
            intent.putExtra("imageUrl", q.getQuestionText());
        }
        // Both URL extras are always put, even when the post returns null for them.
        intent.putExtra("QUESTION_THUMBNAIL_URL", adapter.post.getQuestionThumbUrl());
        intent.putExtra("QUESTION_PHOTO_URL", adapter.post.getPhotoUrl());
        adapter.activity.startActivity(intent);
    }
}
