/*
 * Dialog button listener that closes whichever dialog it is attached to; the stored activity is
 * kept but never read in onClick.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissDialogClickListener(BaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
