/*
 * Returns to CameraActivity with CLEAR_TOP and SOURCE set to process_picture, then finishes this
 * activity so the processing screen is not left behind.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class RetakePictureClickListener implements View.OnClickListener {

    final ProcessPictureActivity activity;

    RetakePictureClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SOURCE", "process_picture");
        activity.startActivity(intent);
        activity.finish();
    }
}
