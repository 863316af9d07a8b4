/*
 * Opens ChangeBirthdayActivity for a result on click; the request code 26419 comes back with that
 * result, and each sibling listener uses a different code so replies stay apart.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ChangeBirthdayClickListener implements View.OnClickListener {
    final PersonalityDetailActibity activity;

    ChangeBirthdayClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(activity,
                ChangeBirthdayActivity.class);
        activity.startActivityForResult(intent, 26419);
    }
}
