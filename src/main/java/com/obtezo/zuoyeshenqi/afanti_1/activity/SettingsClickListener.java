package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Any click opens the logout dialog; the clicked view is ignored.
 */
class SettingsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLogoutDialog();
    }
}
