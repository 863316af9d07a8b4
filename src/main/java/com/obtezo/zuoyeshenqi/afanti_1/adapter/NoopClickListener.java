/*
 * Click handler whose onClick does nothing; the adapter passed in is only stored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

/**
 * Do nothing.
 */
class NoopClickListener implements View.OnClickListener {
    final QuestionDiscusBoardAdapter adapter;

    NoopClickListener(QuestionDiscusBoardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
