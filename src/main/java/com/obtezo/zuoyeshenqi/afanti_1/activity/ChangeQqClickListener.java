/*
 * Opens ChangeUserQQActivity for a result on click; request code 26421 comes back with the reply
 * and differs from the codes the other change listeners use.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ChangeQqClickListener implements View.OnClickListener {
    final PersonalityDetailActibity activity;

    ChangeQqClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClass(activity,
                ChangeUserQQActivity.class);
        activity.startActivityForResult(intent, 26421);
    }
}
