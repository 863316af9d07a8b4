/*
 * On click, opens InviteFriendActivity from the personality activity with a plain intent that
 * carries no extras and no flags.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class InviteFriendClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    InviteFriendClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InviteFriendActivity.class));
    }
}
