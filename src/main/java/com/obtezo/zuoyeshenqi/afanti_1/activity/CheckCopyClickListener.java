/*
 * Click listener that opens CheckCopyActivity from the main screen.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

import com.cylelia.quyixian.activity.CheckCopyActivity;

class CheckCopyClickListener implements View.OnClickListener {

    final MainActivity activity;

    CheckCopyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, CheckCopyActivity.class);
        // Boolean extra, always true here; anything reading it must use this exact key and the
        // boolean type.
        intent.putExtra("FROM_MAINACTIVITY", true);
        activity.startActivity(intent);
    }
}
