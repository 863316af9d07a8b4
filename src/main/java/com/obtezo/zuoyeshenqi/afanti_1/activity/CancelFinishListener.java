/*
 * Dialog cancel listener that finishes the bound activity, so cancelling the dialog, for example
 * with the back key, also closes that screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {


    final RefreshableBaseActivity activity;

    CancelFinishListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
