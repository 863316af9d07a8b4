/*
 * Login-prompt callback whose action only dismisses the dialog; the stored activity is never read
 * by onAction.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialogCallback;

class DismissOnlyDialogCallback implements LoginPromptDialogCallback {
    final QuestionDetailActivity activity;

     DismissOnlyDialogCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
