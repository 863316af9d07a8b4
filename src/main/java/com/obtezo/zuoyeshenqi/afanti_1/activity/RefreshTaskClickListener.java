package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * The "刷新我的任务" button of UserTaskActivity's message dialog: closes the dialog and loads the
 * task list again.
 */
class RefreshTaskClickListener implements View.OnClickListener {
    final UserTaskActivity activity;
    final AlertDialog dialog;

    RefreshTaskClickListener(UserTaskActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadUserTasks();
    }
}
