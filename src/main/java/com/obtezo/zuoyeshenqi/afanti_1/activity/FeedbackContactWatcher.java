/*
 * Mirrors the content watcher for the contact field: any text there enables submit, and an empty
 * field disables it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackContactWatcher implements TextWatcher
{
    final FeedbackActivity	activity;

    FeedbackContactWatcher(FeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s){}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Whichever field was edited last sets the button; for example, typing a contact after
        // clearing the content re-enables it.
        if(activity.contactEdit.getText() != null && !activity.contactEdit.getText().toString().equals(""))
            activity.submitButton.setEnabled(true);
        else
            activity.submitButton.setEnabled(false);
    }
}
