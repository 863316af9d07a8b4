/*
 * Dialog button listener for the help activity that does no work of its own, leaving the activity
 * unchanged when pressed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final SeekHelpActivity activity;

    NoOpDialogListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么都不用做, 只是弹出对话框
    }
}
