/*
 * Dialog button listener that ends the help activity with RESULT_OK and a null data intent, so the
 * caller sees success but receives no selected users.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultDialogListener implements DialogInterface.OnClickListener {

    final SeekHelpActivity activity;

    CancelResultDialogListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
