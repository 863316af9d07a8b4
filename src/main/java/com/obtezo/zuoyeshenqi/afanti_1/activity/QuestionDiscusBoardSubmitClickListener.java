/*
 * Validates and sends a discussion board reply. The empty check comes before the login check, so
 * an empty reply gets the toast even from an anonymous user. A valid reply from a signed-in user
 * sets popupShowing, refreshes the send button, shows progress, calls sendReply and hides the
 * keyboard.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

class QuestionDiscusBoardSubmitClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    QuestionDiscusBoardSubmitClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String replyContent = activity.replyInput.getText().toString();
        // Whitespace-only text counts as empty, but an attached picture alone still allows
        // sending.
        if (replyContent != null) replyContent = replyContent.trim();
        if ((replyContent == null || replyContent.equals("")) && activity.picturePath == null) {
            Toast.makeText(activity.activityContext, "消息不能为空", Toast.LENGTH_LONG).show();
            activity.popupShowing = false;
            activity.updateSendButton();
        } else if (LeshangxueApplication.getInstance().getLoginState()
                == AccountState.ANONYMOUS_USER_S) {
            LoginPromptDialog dialog =
                    new LoginPromptDialog(activity);
            dialog.showLoginDialog();
        } else {
            // popupShowing is set before sendReply so the button shows the pending state.
            // QuestionDiscusBoardHandler clears it when the reply result arrives.
            activity.popupShowing = true;
            activity.updateSendButton();
            activity.showProgress("正在提交...");
            activity.sendReply();
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.sendButton.getWindowToken(), 0);
        }
    }
}
