/*
 * Opens UserTaskActivity and then marks the daily and novice task red-point nodes as persisted in
 * RedPointManager; both are set again on every click, even if already set.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;

class UserTaskClickListener implements View.OnClickListener {
    final PersonalityActivity activity;

    UserTaskClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UserTaskActivity.class));
        // 标记所有任务为已读
        RedPointManager.getInstance().getNode("LITTLE_POINT_TASK_DAILY").setPersisted(true);
        RedPointManager.getInstance().getNode("LITTLE_POINT_TASK_NOVICE").setPersisted(true);
    }
}
