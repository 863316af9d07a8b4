/*
 * Spinner listener that copies the chosen grade string into the activity's defaultGrade, the
 * shared field that GradeSaveThread and the registration flow later read.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;

class GradeSelectListener implements AdapterView.OnItemSelectedListener {
    final PasswordSettingActivity activity;

    GradeSelectListener(PasswordSettingActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The cast assumes the spinner's adapter holds String items; any other item type would
        // throw ClassCastException here.
        activity.defaultGrade = (String) parent.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
