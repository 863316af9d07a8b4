package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

/**
 * On click, opens ViewFriendsActivity from activity.activityContext with no USER extra, unlike
 * ViewUserFriendsClickListener, which passes one.
 */
class ViewFriendsClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    ViewFriendsClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, ViewFriendsActivity.class);
        activity.startActivity(intent);
    }
}
