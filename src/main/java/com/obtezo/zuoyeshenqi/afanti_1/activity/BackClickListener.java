/*
 * Click listener that closes the activity it was built with by calling finish on it, whatever view
 * was tapped.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
