/*
 * On save, turns the activity's stored year, month and day into a Date and hands it to a new
 * BirthdayUpdateThread. The progress dialog is shown first so it covers the network call.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.Calendar;

class BirthdaySaveClickListener implements View.OnClickListener {
    final ChangeBirthdayActivity activity;

    BirthdaySaveClickListener(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        Logger.logDebug("ChangeBirthday", "year:" + this.activity.year + " mouth:" + this.activity.month + " day:" + this.activity.day);
        this.activity.progressDialog.show();
        Calendar localCalendar = Calendar.getInstance();
        // Only the date fields are replaced; the time of day stays at the moment getInstance
        // returned. A month value of 2 means March, since Calendar months count from 0.
        localCalendar.set(this.activity.year, this.activity.month, this.activity.day);
        new BirthdayUpdateThread(this.activity, localCalendar.getTime()).start();
    }
}
