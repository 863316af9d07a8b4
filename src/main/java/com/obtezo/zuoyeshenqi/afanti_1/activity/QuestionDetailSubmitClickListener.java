/*
 * Validates and submits a reply from QuestionDetailActivity. Anonymous users only get the login
 * prompt. Otherwise the trimmed text and the attached image are checked, and an empty reply
 * without an image is refused with a toast. A valid reply blocks the send button, shows progress,
 * calls sendRequest and hides the keyboard.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

class QuestionDetailSubmitClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    QuestionDetailSubmitClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            LoginPromptDialog dialog =
                    new LoginPromptDialog(activity);
            dialog.showLoginDialog();
        } else {
            String replyContent = activity.replyInput.getText().toString();
            // Trimming makes a reply of only spaces count as empty.
            if(replyContent != null) replyContent = replyContent.trim();
            // An image alone is enough to send. For example, blank text with imagePath set goes to
            // the submit branch.
            if ((replyContent == null || replyContent.equals("")) && activity.imagePath == null) {
                Toast.makeText(activity.context, "消息不能为空", Toast.LENGTH_LONG).show();
                // Resets sendBlocked so the send button returns to its idle state.
                activity.sendBlocked = false;
                activity.updateSendButton();
            } else {
                // sendBlocked and the button are updated before sendRequest, so the button reflects
                // the submission while it runs.
                activity.sendBlocked = true;
                activity.updateSendButton();
                activity.showProgress("正在提交...");
                activity.sendRequest();
                // The keyboard is hidden using replyContainer's window token, after the request
                // has been started.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.replyContainer.getWindowToken(), 0);
            }
        }
    }
}
