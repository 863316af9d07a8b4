/*
 * Dismisses the dialog first and then calls the activity's loadUserTasks, so one tap both closes
 * it and starts a load.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.view.View;

class UserTaskDialogClickListener implements View.OnClickListener{
    final UserTaskActivity activity;
    final AlertDialog dialog;

    UserTaskDialogClickListener(UserTaskActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadUserTasks();
    }
}
