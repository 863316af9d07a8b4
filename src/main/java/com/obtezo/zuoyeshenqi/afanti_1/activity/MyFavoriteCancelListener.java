/*
 * Dialog cancel listener that finishes MyFavoriteActivity, so cancelling the dialog also leaves
 * the favorites screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class MyFavoriteCancelListener implements DialogInterface.OnCancelListener{
    final MyFavoriteActivity activity;

    MyFavoriteCancelListener(MyFavoriteActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
