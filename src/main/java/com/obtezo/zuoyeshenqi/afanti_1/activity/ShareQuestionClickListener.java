/*
 * On click, shows a SharePanelDialog through the activity's support fragment manager, with a
 * bundle that sets FROM_QUESTION_DETAIL and a title.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelDialog;

class ShareQuestionClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

     ShareQuestionClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_QUESTION_DETAIL", true);
        bundle.putString("TITLE", "分享给好友");
        // A new bundle and dialog are built on each click; the tag share_in_detail names the
        // fragment in the manager.
        SharePanelDialog dialog = SharePanelDialog.newInstance(bundle);
        dialog.show(activity.getSupportFragmentManager(), "share_in_detail");
    }
}
