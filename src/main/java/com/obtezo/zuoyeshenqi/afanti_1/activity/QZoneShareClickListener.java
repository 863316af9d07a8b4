/*
 * Click listener that passes a tap on the QZone icon to the dialog's callback, giving the dialog
 * itself to onShareQZone.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class QZoneShareClickListener implements View.OnClickListener {
    final SharePannelDialog fragment;

    QZoneShareClickListener(SharePannelDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onShareQZone(fragment);
    }
}
