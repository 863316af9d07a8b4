/*
 * Dialog button listener for the question detail screen; it only dismisses the dialog, whichever
 * button was pressed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class KeepImageDialogClickListener implements DialogInterface.OnClickListener {
    final QuestionDetailActivity activity;

     KeepImageDialogClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
