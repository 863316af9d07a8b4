/*
 * Opens the full-size question image when a row's thumbnail is tapped, passing the original image
 * URL given by the adapter; that URL may be null when only a thumbnail URL exists.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionImageActivity;

class FavoriteQuestionImageClickListener implements View.OnClickListener {

    final MyFavoriteAdapter adapter;
    final String url;

    FavoriteQuestionImageClickListener(MyFavoriteAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.startActivity(new Intent(adapter.activity, QuestionImageActivity.class).putExtra("QUESTION_PHOTO_URL", this.url));
    }
}
