/*
 * Passes the user-task load result to the activity by calling onTasksLoaded on the handler's
 * thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class UserTaskHandler extends Handler{
    final UserTaskActivity activity;

    UserTaskHandler(UserTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // UserTaskLoadRunnable sends 1793 after storing resultJson; every other code is ignored.
        switch (msg.what) {
            case 1793:
                activity.onTasksLoaded();
                break;
            default:
                break;
        }
    }
}
