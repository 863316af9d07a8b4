/*
 * Handles a tap on a question row. It dismisses the red point for that position if it is visible,
 * then opens QuestionDetailActivity for a result with request code 10.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;

class QuestionClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final QuestionItem item;
    final int position;

    QuestionClickListener(QuestionHistoryAdapter adapter, QuestionItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (item.getStatus().getVisibility() == View.VISIBLE) {
            adapter.dismissRedPoint(position);
        }

        Intent intent = new Intent(adapter.activity,
                QuestionDetailActivity.class);
        // The cast requires item to actually be a Question; any other QuestionItem subtype would
        // throw ClassCastException here.
        intent.putExtra("QUESTION", (Question) item);
        adapter.activity.startActivityForResult(intent, 10);
    }
}
