/*
 * Opens the share panel from the discussion board as a dialog fragment. Its bundle marks the
 * discussion-board origin and sets the panel title, and the tag names the fragment in the
 * activity's support fragment manager.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelDialog;

class QuestionDiscusBoardShareClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardShareClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_QUESTION_DISCUS", true);
        bundle.putString("TITLE", "转发好友");
        SharePanelDialog sharePanelDialog = SharePanelDialog.newInstance(bundle);
        sharePanelDialog.show(activity.getSupportFragmentManager(), "share_in_question_discus_board");
    }
}
