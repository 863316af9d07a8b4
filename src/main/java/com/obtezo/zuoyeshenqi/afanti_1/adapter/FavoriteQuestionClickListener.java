/*
 * Opens the detail screen for an answered question row, first clearing the row's red point when
 * its status is marked visible.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;

class FavoriteQuestionClickListener implements View.OnClickListener {

    final MyFavoriteAdapter adapter;
    final QuestionItem item2;
    final int position;

    FavoriteQuestionClickListener(MyFavoriteAdapter adapter, QuestionItem item2, int position) {
        this.adapter = adapter;
        this.item2 = item2;
        this.position = position;
    }


    @Override
    public void onClick(View arg0) {
        // The item's status visibility serves as its unread flag; dismissRedPoint hides it, saves
        // the change and refreshes the list.
        if (item2.getStatus().getVisibility() == View.VISIBLE) {
            adapter.dismissRedPoint(position);
        }
        //启动问题详情activity
        Intent intent = new Intent(adapter.activity, QuestionDetailActivity.class);
        // The item must be a Question or this cast throws; the detail screen's result returns to
        // the adapter's activity under request code 10.
        intent.putExtra("QUESTION", (Question) item2).putExtra("IS_FROM_FAVORITE", true);
        adapter.activity.startActivityForResult(intent, 10);
    }
}
