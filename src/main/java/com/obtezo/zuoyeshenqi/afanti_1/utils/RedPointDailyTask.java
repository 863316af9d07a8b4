/*
 * Red point for the daily task. It shows only for logged-in users and only on the same calendar
 * day as the last recorded daily-task time, and even then only if the inherited item logic also
 * says so. setPersisted(true) stamps the current time. onClear reads the stored flag and passes it
 * to setPersisted.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.util.Calendar;

public class RedPointDailyTask extends RedPointItem {
    public RedPointDailyTask(RedPointClearMode strategy) {
        super(strategy);
        spKey = "SPKEY_REDPOINT_TASK_DAILY";
    }

    /**
     * Builds a comparable day number as year*10000 + month*100 + day. Calendar.MONTH is
     * zero-based, so month index 11 and day 31 contribute 1131. Two times give equal keys only
     * when they fall on the same local day.
     */
    private int getDateKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR)*10000
                + calendar.get(Calendar.MONTH)*100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setPersisted(boolean flag) {
        if (flag) {
            SharedPreferences preferences = LeshangxueApplication.getInstance()
                                  .getSharedPreferences("FIRST_PREFERENCES_2_0_0",Context.MODE_PRIVATE);
            preferences.edit().putLong("LAST_DAILY_TASK_TIME", System.currentTimeMillis()).commit();
        }
        super.setPersisted(flag);
    }

    /**
     * 是否有小红点
     *
     * @return true：含有小红点
     */
    @Override
    public boolean hasRedPoint() {
        boolean ret = false;
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ANONYMOUS_USER_S) {
            SharedPreferences preferences = LeshangxueApplication.getInstance()
                    .getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
            // With no stored time the default is now, so the first check counts as today.
            long lastTaskTime = preferences.getLong("LAST_DAILY_TASK_TIME", System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastTaskTime);
            int lastDay = getDateKey(calendar);
            calendar.setTimeInMillis(System.currentTimeMillis());
            int today = getDateKey(calendar);
            if (lastDay == today) {
                ret = super.hasRedPoint();
            }
            Logger.logDebug("daily task", "red point time out: current date is " + today
                    + " lastDate is " + lastDay);
        }
        return ret;
    }

    @Override
    public void onClear() {
        SharedPreferences preferences = LeshangxueApplication.getInstance()
                                         .getSharedPreferences("FIRST_PREFERENCES_2_0_0",Context.MODE_PRIVATE);
        // A stored true, or an absent key, calls setPersisted(true) and so resets the daily time
        // to now.
        setPersisted(preferences.getBoolean(spKey, true));
    }
}
