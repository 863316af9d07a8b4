/*
 * Opens ChangeUserNameActivity for a result on click; request code 26417 comes back with the reply
 * and differs from the codes the other change listeners use.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ChangeNameClickListener implements View.OnClickListener{
    final PersonalityDetailActibity activity;

    ChangeNameClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(activity,
                ChangeUserNameActivity.class);
        activity.startActivityForResult(intent, 26417);
    }
}
