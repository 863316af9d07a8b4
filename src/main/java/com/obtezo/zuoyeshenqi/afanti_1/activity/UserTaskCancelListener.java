/*
 * Finishes the user-task screen whenever its dialog is cancelled, such as by the back key.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.DialogInterface;

class UserTaskCancelListener implements DialogInterface.OnCancelListener{
    final UserTaskActivity activity;

    UserTaskCancelListener(UserTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
