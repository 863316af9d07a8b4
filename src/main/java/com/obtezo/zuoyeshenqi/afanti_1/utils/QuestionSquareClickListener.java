/*
 * Handles the get-coins link in the mall item dialog. It dismisses that dialog and starts
 * QuestionSquareActivity from the dialog's activity, without waiting for a result.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionSquareActivity;

class QuestionSquareClickListener implements View.OnClickListener {
    final MallItemDetailDialog mallDialog;

    QuestionSquareClickListener(MallItemDetailDialog mallDialog) {
        this.mallDialog = mallDialog;
    }

    @Override
    public void onClick(View v) {
        mallDialog.dialog.dismiss();
        mallDialog.activity.startActivity(new Intent(mallDialog.activity, QuestionSquareActivity.class));
    }
}
