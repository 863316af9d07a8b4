/*
 * Opens friend selection only when the reward is above 4, that is 5 or more. It passes the ids
 * already chosen and request code 87, so the result returns to the activity. At 4 or less it shows
 * the seek-help tips instead.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class SubmitQuestionSeekHelpClickListener implements View.OnClickListener{
    final SubmitQuestionActivity activity;

    SubmitQuestionSeekHelpClickListener(SubmitQuestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.offerProgress > 4) {
            Intent intent = new Intent(activity, SeekHelpActivity.class);
            intent.putIntegerArrayListExtra(
                    "SELECTED_USERS_ID",
                    activity.userIds
            );
            activity.startActivityForResult(intent, 87);
        } else {
            activity.showSeekHelpTips();
        }
    }
}
