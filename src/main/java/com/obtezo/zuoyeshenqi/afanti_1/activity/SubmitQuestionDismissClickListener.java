/*
 * Dismisses the AlertDialog it was created with when the clicked view is tapped.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.view.View;

class SubmitQuestionDismissClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final SubmitQuestionActivity activity;

    SubmitQuestionDismissClickListener(SubmitQuestionActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
