/*
 * Finishes the BaseActivity given at construction whenever the view it is set on is clicked, so
 * any BaseActivity subclass can use it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class TitleWithIconClickListener
        implements View.OnClickListener {

    final BaseActivity activity;

    TitleWithIconClickListener(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
