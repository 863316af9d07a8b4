/*
 * Watches the copy-code input. On every change it trims the text into activity.code and enables
 * submit only while isValidCode accepts that value.
 */
package com.cylelia.quyixian.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CheckCopyTextWatcher implements TextWatcher {
    final CheckCopyActivity activity;

    CheckCopyTextWatcher(CheckCopyActivity checkCopyActivity) {
        activity = checkCopyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text comes from codeInput rather than from s, so this is only correct when the
        // watcher is attached to that field. Trimming means surrounding spaces never affect
        // validity.
        activity.code = activity.codeInput.getText().toString().trim();
        if (activity.isValidCode(activity.code)) {
            activity.setSubmitEnabled(true);
        } else {
            activity.setSubmitEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
