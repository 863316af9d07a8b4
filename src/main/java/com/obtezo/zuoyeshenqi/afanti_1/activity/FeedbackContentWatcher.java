/*
 * Enables the submit button whenever the content field holds text and disables it when that field
 * is emptied. Only onTextChanged does any work; the other two callbacks are empty.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackContentWatcher implements TextWatcher
{
    final FeedbackActivity	activity;

    FeedbackContentWatcher(FeedbackActivity activity)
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
        // Each watcher checks only its own field, so the last edit in either field decides the
        // button state.
        if(activity.contentEdit.getText() != null && !activity.contentEdit.getText().toString().equals(""))
            activity.submitButton.setEnabled(true);
        else
            activity.submitButton.setEnabled(false);
    }
}
