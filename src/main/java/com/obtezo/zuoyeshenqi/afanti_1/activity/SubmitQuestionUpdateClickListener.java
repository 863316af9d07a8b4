/*
 * Only hides the soft keyboard when the attached view is clicked; no form state changes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class SubmitQuestionUpdateClickListener implements View.OnClickListener{
    final SubmitQuestionActivity activity;

    SubmitQuestionUpdateClickListener(SubmitQuestionActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
