/*
 * On click, starts PersonalityDetailActibity through the personality activity, building the
 * intent's target class against activity.activityContext rather than the activity reference; no
 * extras are passed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class PersonalityDetailClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    PersonalityDetailClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent startPersonalityDetailActivity = new Intent();
        startPersonalityDetailActivity.setClass(activity.activityContext,
                PersonalityDetailActibity.class);
        activity.startActivity(startPersonalityDetailActivity);
    }
}
