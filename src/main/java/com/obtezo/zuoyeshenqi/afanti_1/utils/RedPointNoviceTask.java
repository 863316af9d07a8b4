/*
 * Novice-task red point. onClear reads its persisted flag from preferences, defaulting to true
 * when absent, and passes it to setPersisted.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

public class RedPointNoviceTask extends RedPointItem {
    public RedPointNoviceTask(RedPointClearMode strategy) {
        super(strategy);
        // Preference key that onClear reads back.
        spKey = "SPKEY_REDPOINT_TASK_NOVICE";
    }

    @Override
    public void onClear() {
        SharedPreferences preferences = LeshangxueApplication.getInstance()
                .getSharedPreferences("FIRST_PREFERENCES_2_0_0",Context.MODE_PRIVATE);
        setPersisted(preferences.getBoolean(spKey, true));
    }
}
