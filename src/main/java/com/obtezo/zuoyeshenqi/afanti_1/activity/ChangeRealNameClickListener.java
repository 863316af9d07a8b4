/*
 * Opens ChangeRealNameActivity for a result on click; request code 20133 comes back with the reply
 * and differs from the codes the other change listeners use.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ChangeRealNameClickListener implements View.OnClickListener {
    final PersonalityDetailActibity activity;

    ChangeRealNameClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(activity,
                ChangeRealNameActivity.class);
        activity.startActivityForResult(intent, 20133);
    }
}
