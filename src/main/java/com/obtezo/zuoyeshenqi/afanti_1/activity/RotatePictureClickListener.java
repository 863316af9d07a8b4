package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * Each click calls activity.rotate with 90; the listener keeps no angle of its own.
 */
class RotatePictureClickListener implements View.OnClickListener {
    final ProcessPictureActivity activity;

    RotatePictureClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotate(90);
    }
}
