/*
 * Cancel listener that finishes the invite activity, so cancelling its dialog also closes the
 * screen behind it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class InviteFriendCancelListener
        implements DialogInterface.OnCancelListener {

    final InviteFriendActivity activity;

    InviteFriendCancelListener(final InviteFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }
}
