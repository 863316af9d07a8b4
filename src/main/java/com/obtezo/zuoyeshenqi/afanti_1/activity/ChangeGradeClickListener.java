/*
 * Opens ChangeGradeActivity for a result on click; request code 26420 comes back with the reply
 * and differs from the codes the other change listeners use.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ChangeGradeClickListener implements View.OnClickListener {
    final PersonalityDetailActibity activity;

    ChangeGradeClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(activity,
                ChangeGradeActivity.class);
        activity.startActivityForResult(intent, 26420);
    }
}
