/*
 * Click listener that opens the question history screen for a result under request code 11,
 * letting MyFavoriteActivity act on what it returns.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class MyFavoriteQuestionHistoryClickListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteQuestionHistoryClickListener(MyFavoriteActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, QuestionHistoryActivity.class);
        activity.startActivityForResult(intent, 11);
    }

}
