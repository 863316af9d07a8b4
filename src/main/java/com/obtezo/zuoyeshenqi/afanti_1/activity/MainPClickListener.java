/*
 * Click listener that forwards a tap to MainActivity.showOverflowPopup, leaving all popup handling
 * to the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class MainPClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainPClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.showOverflowPopup();
    }
}
