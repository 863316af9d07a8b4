/*
 * Receives item taps from an AdapterView and keeps the owning AboutActivity so the tap handler can
 * act on it, choosing by the tapped list position.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * on about menu item click listener.
 */
class AboutItemClickListener implements AdapterView.OnItemClickListener {

    final AboutActivity activity;

    AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        }
    }

}
