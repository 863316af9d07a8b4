/*
 * Shows a task's description in a plain dialog when its about button is tapped, using the activity
 * held by the TaskListAdapter that created this listener.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.UserTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.PlainDialog;

class AboutClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;
    final UserTask task;

    AboutClickListener(TaskListAdapter adapter, UserTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        new PlainDialog(adapter.activity).showMessage(task.getTaskDescription());
    }
}
