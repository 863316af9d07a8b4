/*
 * When the result dialog's confirm button is pressed, clears the refreshbook flag, stores the
 * parsed book name in preferences, logs the vid and starts the lookup through
 * MipcaActivityCapture.callLoadBook.
 */
package com.cylelia.quyixian.capture;

import android.util.Log;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final MipcaActivityCapture capture;

    final String bookName;
    final String vid;

    ConfirmClickListener(MipcaActivityCapture capture, String bookName, String vid) {
        this.capture = capture;
        this.bookName = bookName;
        this.vid = vid;
    }

    @Override
    public void onClick(View v) {
        capture.settings.putBoolean2("refreshbook", false);
        capture.settings.putString2("bookname", bookName);
        Log.d(capture.tag, "vid is " + vid);
        MipcaActivityCapture.callLoadBook(capture, vid);
    }
}
