/*
 * Click listener that opens QuestionSquareActivity with CLEAR_TOP, so an instance already in the
 * task is reused and the activities above it are closed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class QuestionSquareClickListener implements View.OnClickListener {

    final MainActivity activity;

    QuestionSquareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new
                Intent(activity, QuestionSquareActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }
}
