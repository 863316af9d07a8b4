/*
 * Handles the picture button on the question reply bar. Anonymous users get the login prompt.
 * Otherwise it starts picking an image, or asks about removing the image when one is already
 * attached.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageSourceDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

class QuestionDetailInputClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;
    QuestionDetailInputClickListener(QuestionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // replyToOwner is set before the login check, so it becomes true even when only the login
        // prompt is shown.
        activity.replyToOwner = true;
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            LoginPromptDialog dialog =
                    new LoginPromptDialog(activity);
            dialog.showLoginDialog();
        }  else {
            if(activity.imagePath == null) {
                ImageSourceDialog imageSourceDialog = new ImageSourceDialog();
                // A fresh builder is passed on each pick, so text from an earlier pick cannot
                // carry over into the new path.
                activity.imagePathBuilder = new StringBuilder();
                imageSourceDialog.show3(activity.imagePathBuilder, activity);
            } else {
                activity.showDeleteImageDialog();
            }
        }
    }
}
