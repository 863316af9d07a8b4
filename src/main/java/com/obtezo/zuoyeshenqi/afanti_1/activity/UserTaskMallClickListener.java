/*
 * Opens MallActivity on click without finishing the task screen, so the task screen stays
 * underneath.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class UserTaskMallClickListener implements View.OnClickListener{
    final UserTaskActivity activity;

    UserTaskMallClickListener(UserTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MallActivity.class);
        activity.startActivity(intent);
    }
}
