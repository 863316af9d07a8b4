/*
 * Click listener that opens MessageActivity from the main screen with a plain intent that has no
 * extras or flags.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class MessageClickListener implements View.OnClickListener {

    final MainActivity activity;

    MessageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }
}
