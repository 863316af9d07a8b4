/*
 * When the dialog it is attached to is cancelled, the owning activity is finished, so backing out
 * of the dialog also leaves that screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class PersonalityOthersCancelListener implements DialogInterface.OnCancelListener {
    final PersonalityOthersActivity activity;

     PersonalityOthersCancelListener(PersonalityOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
