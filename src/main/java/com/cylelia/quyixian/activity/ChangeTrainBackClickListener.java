/*
 * Finishes the change-training activity when the attached view is clicked, acting as its back
 * action.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ChangeTrainBackClickListener implements View.OnClickListener{
    final ChangeTrainActivity activity;

    ChangeTrainBackClickListener(ChangeTrainActivity changeTrainActivity) {
        activity = changeTrainActivity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
