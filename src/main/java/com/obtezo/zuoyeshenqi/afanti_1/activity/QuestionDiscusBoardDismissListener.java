/*
 * Dialog button handler that only dismisses the dialog and changes nothing on
 * QuestionDiscusBoardActivity, including the attached picture.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class QuestionDiscusBoardDismissListener implements DialogInterface.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    QuestionDiscusBoardDismissListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
