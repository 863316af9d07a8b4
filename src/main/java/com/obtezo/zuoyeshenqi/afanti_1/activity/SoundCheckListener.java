/*
 * Persists the sound switch to the SETTING_SOUND flag in the FIRST_PREFERENCES_2_0_0 preferences
 * file each time it changes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    SoundCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.logDebug("Setting", "Sound:" + isChecked);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).edit().putBoolean("SETTING_SOUND", isChecked).commit();
    }
}
