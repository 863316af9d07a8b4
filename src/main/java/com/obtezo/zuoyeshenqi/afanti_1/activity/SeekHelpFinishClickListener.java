/*
 * Click listener that finishes the help activity without setting a result, whatever view was
 * clicked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class SeekHelpFinishClickListener implements View.OnClickListener {

    final SeekHelpActivity activity;

    SeekHelpFinishClickListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
