/*
 * Finishes the owning contact-choosing activity on any click of its view.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Close button click listener
 */
class CloseClickListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    CloseClickListener(ChooseContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
