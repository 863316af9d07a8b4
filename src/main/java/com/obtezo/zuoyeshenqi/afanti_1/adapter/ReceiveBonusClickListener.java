/*
 * Starts a GetTaskBonusTask to claim a task's reward when its bonus button is tapped, then shows
 * the row as pending.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.UserTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.GetTaskBonusTask;

class ReceiveBonusClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;
    final UserTask task;
    final TaskViewHolder holder;
    final int position;

    ReceiveBonusClickListener(TaskListAdapter adapter, UserTask task, TaskViewHolder holder, int position) {
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new GetTaskBonusTask(task, holder, v, position, adapter.activity).execute();
        // Marking the task completed makes TaskListAdapter.applyBonusState keep the button
        // disabled with the pending text if the row is rebound while the request runs.
        task.setCompleted(true);
        holder.bonusButton.setEnabled(false);
        holder.statusText.setText("领取中..");
    }
}
