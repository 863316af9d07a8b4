/*
 * Click listener that opens the settings screen from the given personality screen; it neither
 * waits for a result nor finishes that screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    OpenSettingsClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
