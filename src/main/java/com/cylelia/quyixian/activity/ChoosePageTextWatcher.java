/*
 * Keeps the activity's sure button enabled only while its page field holds text that is not blank.
 */
package com.cylelia.quyixian.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The sure button can be pressed once a page number has been typed.
 */
class ChoosePageTextWatcher implements TextWatcher {
    final ChoosePageActivity activity;

    ChoosePageTextWatcher(ChoosePageActivity choosePageActivity) {
        activity = choosePageActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field itself is read and trimmed, not s, so input made only of spaces, such as "  ",
        // leaves the button disabled.
        activity.sureButton.setEnabled(activity.pageEdit.getText().toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
