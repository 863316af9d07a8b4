/*
 * UI-thread task posted by MallJsInterface that opens the user task screen from the mall activity,
 * so the start happens on the main thread rather than the bridge thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;

class StartUserTaskRunnable implements Runnable {

    final MallJsInterface jsInterface;

    StartUserTaskRunnable(MallJsInterface j) {
        jsInterface = j;
    }

    @Override
    public void run() {
        Intent intent = new Intent(jsInterface.activity, UserTaskActivity.class);
        jsInterface.activity.startActivity(intent);
    }

}
