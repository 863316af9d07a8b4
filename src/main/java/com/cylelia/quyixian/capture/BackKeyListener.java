/*
 * Handles the back key in the scan result dialog: on a non-repeated back event it clears the
 * viewfinder's result bitmap and dismisses the dialog.
 */
package com.cylelia.quyixian.capture;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final MipcaActivityCapture capture;

    BackKeyListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            capture.drawViewfinder();
            dialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's own handling still
        // runs.
        return false;
    }
}
