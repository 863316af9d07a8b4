/*
 * Starts loading contacts on the first click only. The loaded flag is set after loadContacts
 * returns, so later clicks do nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Contact Initiallization listener
 */
class ChooseContactInitListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    ChooseContactInitListener(ChooseContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.loaded){
            activity.loadContacts();
            activity.loaded = true;
        }
    }
}
