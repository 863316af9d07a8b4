/*
 * Click listener that forwards a tap to MainActivity.openSignIn, leaving all sign-in handling to
 * the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class MainIClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainIClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.openSignIn();
    }
}
