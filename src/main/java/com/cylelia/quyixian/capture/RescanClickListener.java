/*
 * Cancel in the result dialog clears the shown result, closes and reopens the camera by calling
 * the activity's lifecycle and surface methods in order, then dismisses the dialog.
 */
package com.cylelia.quyixian.capture;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

    final MipcaActivityCapture capture;

    RescanClickListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onClick(View v) {
        capture.drawViewfinder();
        capture.onPause();
        capture.surfaceDestroyed(capture.surfaceHolder);
        capture.onResume();
        capture.initBeepSound();
        capture.surfaceCreated(capture.surfaceHolder);
        capture.resultDialog.dismiss();
    }

}
