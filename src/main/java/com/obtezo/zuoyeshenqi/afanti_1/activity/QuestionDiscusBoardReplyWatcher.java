package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send button of the reply box in line with the text typed: every change lets
 * updateSendButton decide again. The other two callbacks are empty.
 */
class QuestionDiscusBoardReplyWatcher implements TextWatcher {
    final QuestionDiscusBoardActivity activity;

    QuestionDiscusBoardReplyWatcher(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
