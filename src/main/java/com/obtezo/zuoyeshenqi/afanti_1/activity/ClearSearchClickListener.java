/*
 * Empties the contact search input on click, holding only the owning ChooseContactActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Clear search listener
 */
class ClearSearchClickListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    ClearSearchClickListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
