/*
 * Dialog button handler that drops the reply's attached picture: it restores the camera icon,
 * clears activity.imagePath and dismisses the dialog, whichever button index was pressed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class ResetImageDialogClickListener implements DialogInterface.OnClickListener {
    final QuestionDetailActivity activity;

     ResetImageDialogClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pictureButton.setImageResource(R.drawable.selector_discus_board_camera);
        activity.imagePath = null;
        dialog.dismiss();
    }
}
