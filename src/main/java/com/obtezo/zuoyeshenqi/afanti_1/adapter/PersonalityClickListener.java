/*
 * Launches PersonalityActivity from the supplied activity whenever the attached view is clicked,
 * with no extras and no result expected.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityActivity;

class PersonalityClickListener implements View.OnClickListener {

    final QuestionHistoryAdapter adapter;
    final Activity activity;

    PersonalityClickListener(QuestionHistoryAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plain startActivity, so nothing comes back to the activity's result handler.
        activity.startActivity(new Intent(activity, PersonalityActivity.class));
    }
}
