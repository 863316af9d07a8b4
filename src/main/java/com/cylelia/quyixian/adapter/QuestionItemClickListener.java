/*
 * Click listener for a whole question row: it finds the row's CheckBox inside the clicked view and
 * toggles it through the adapter for the bound position.
 */
package com.cylelia.quyixian.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class QuestionItemClickListener implements View.OnClickListener{

    final ChooseQuestionAdapter adapter;

    final int position;

    QuestionItemClickListener(ChooseQuestionAdapter adapter,
                                 int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The CheckBox must be a descendant of the clicked view, because findViewById searches
        // only that view's subtree.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cbChooseQuestion);
        adapter.toggleChecked(checkBox, position);
    }
}
