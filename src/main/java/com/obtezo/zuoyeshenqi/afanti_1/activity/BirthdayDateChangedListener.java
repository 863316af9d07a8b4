/*
 * Copies each date the user picks in the DatePicker into the ChangeBirthdayActivity's year, month
 * and day fields, so the save listener later reads the last picked date.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.DatePicker;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class BirthdayDateChangedListener implements DatePicker.OnDateChangedListener {
    final ChangeBirthdayActivity activity;

    BirthdayDateChangedListener(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        Logger.logDebug("ChangeBirthday", "arg1:" + paramInt1 + " arg2:" + paramInt2 + " arg3:" + paramInt3);
        // The month comes from DatePicker counting from 0, which is the form Calendar.set in
        // BirthdaySaveClickListener expects, so no adjustment is made.
        this.activity.year = paramInt1;
        this.activity.month = paramInt2;
        this.activity.day = paramInt3;
    }
}
