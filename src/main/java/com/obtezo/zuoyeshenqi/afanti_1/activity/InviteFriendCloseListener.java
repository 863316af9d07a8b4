/*
 * Click listener for the invite screen's close control; it finishes the invite activity whichever
 * view fired it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class InviteFriendCloseListener
        implements View.OnClickListener {

    final InviteFriendActivity activity;

    InviteFriendCloseListener(final InviteFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
