/*
 * Starts tap-to-focus. With a camera, it marks the activity Focusing and calls autoFocus with a
 * new CameraAutoFocusCallback, which later sets the state back. Without a camera, it shows a
 * toast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class CameraFocusClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraFocusClickListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {//触摸聚焦
        // An exception from the camera calls is only logged, so the tap has no further effect.
        try {
            if (activity.camera != null) {

                activity.state = CameraFocusState.Focusing;
                activity.camera.autoFocus(new CameraAutoFocusCallback(activity));

            } else {
                ToastUtil.showShortToast("摄像头不可用");
            }
        } catch (Exception e) {
            Logger.logVerbose("cameraActivity surfaceView onClick", e.toString());
        }
    }
}
