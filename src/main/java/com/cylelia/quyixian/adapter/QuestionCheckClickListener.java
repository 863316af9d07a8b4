/*
 * Click listener for a row's CheckBox: it keeps the row position it was bound with and passes the
 * clicked view, cast to CheckBox, to the adapter's toggleChecked.
 */
package com.cylelia.quyixian.adapter;

import android.view.View;
import android.widget.CheckBox;

class QuestionCheckClickListener implements View.OnClickListener {
    final ChooseQuestionAdapter adapter;
    final int position;

    QuestionCheckClickListener(ChooseQuestionAdapter adapter,
                                  int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        adapter.toggleChecked(checkBox, position);
    }
}
