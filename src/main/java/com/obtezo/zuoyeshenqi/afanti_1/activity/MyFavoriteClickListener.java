/*
 * Click listener that hands the tap to MyFavoriteActivity.checkLoginAndLoad, so the activity runs
 * its check-and-load sequence.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class MyFavoriteClickListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteClickListener(MyFavoriteActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.checkLoginAndLoad();
    }
}
