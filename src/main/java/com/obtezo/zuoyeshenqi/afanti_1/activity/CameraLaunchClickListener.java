/*
 * Click listener that opens CameraActivity from the main screen and tags the intent with a SOURCE
 * extra whose value is home_activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class CameraLaunchClickListener implements View.OnClickListener {

    final MainActivity activity;

    CameraLaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // With CLEAR_TOP, if a CameraActivity already exists in the task, the activities above it
        // are closed and that instance is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空返回栈中其他activity
        intent.putExtra("SOURCE", "home_activity");
        activity.startActivity(intent);
    }
}
