/*
 * Sets the flash button's visibility when message code 464755 arrives and ignores every other
 * code.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CameraHandler extends Handler{
    final CameraActivity activity;

    CameraHandler(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 464755:

                // On first entry the button simply follows hasFlash. On later entries getToastFlag
                // decides: 0 also follows hasFlash, 1 hides the button regardless, and any other
                // value leaves visibility as it was. Example: hasFlash true with flag 1 gives
                // GONE.
                if (activity.isFirstEntry) {

                    if (activity.hasFlash) {
                        activity.flashButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.flashButton.setVisibility(View.GONE);
                    }
                } else {//not first time
                    if (activity.getToastFlag() == 0) {
                        if (activity.hasFlash) {
                            activity.flashButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.flashButton.setVisibility(View.GONE);
                        }
                    } else if (activity.getToastFlag() == 1) {
                        activity.flashButton.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
