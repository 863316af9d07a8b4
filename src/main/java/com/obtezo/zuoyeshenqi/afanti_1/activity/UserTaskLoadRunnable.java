package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class UserTaskLoadRunnable implements Runnable{
    final UserTaskActivity activity;

    UserTaskLoadRunnable(UserTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        ConnectionManager cm = ConnectionManager.getInstance();
        // resultJson is assigned before 1793 is sent, so the handler runs only after the result is in
        // place.
        activity.resultJson = cm.getUserTasks();
        activity.handler.sendEmptyMessage(1793);
        Logger.logDebug("UserTaskActivity", "result: " + activity.resultJson);
    }
}
