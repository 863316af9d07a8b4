/*
 * Opens QuestionImageActivity for a post's thumbnail, passing the url chosen at bind time, which
 * may be null, plus the post's thumbnail and photo URLs. Those two URLs are read from posts at
 * click time, so position refers to the list as it is then. FLAG_ACTIVITY_NEW_TASK is set on the
 * intent before it is started.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class SquareQuestionImageClickListener implements View.OnClickListener {
    final QuestionSquareAdapter adapter;
    final String imageUrl;
    final int position;

    SquareQuestionImageClickListener(QuestionSquareAdapter adapter, String imageUrl, int position) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(adapter.activity, QuestionImageActivity.class);
        i.putExtra("imageUrl", imageUrl);
        i.putExtra("QUESTION_THUMBNAIL_URL", adapter.posts.get(position).getQuestionThumbUrl());
        i.putExtra("QUESTION_PHOTO_URL", this.adapter.posts.get(position).getPhotoUrl());
        Logger.logDebug("QuestionSquareAdapter", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~onClick middle~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        adapter.activity.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Logger.logDebug("QuestionSquareAdapter", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~onClick end~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }
}
