/*
 * Dialog button handler that removes the picture attached to a discussion board reply. It restores
 * the camera icon, clears picturePath so the next tap on the picture button offers a new pick, and
 * closes the dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class QuestionDiscusBoardCancelDialogListener implements DialogInterface.OnClickListener {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardCancelDialogListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pictureButton.setImageResource(R.drawable.selector_discus_board_camera);
        activity.picturePath = null;
        dialog.dismiss();
    }
}
