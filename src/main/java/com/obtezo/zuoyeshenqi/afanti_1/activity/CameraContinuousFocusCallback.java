/*
 * Mirrors continuous-autofocus motion in the UI. When the lens starts moving, the focus rectangle
 * appears and the state becomes Focusing. When it stops, the rectangle hides and the state returns
 * to Idle, the same field the one-shot callbacks write.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class CameraContinuousFocusCallback implements Camera.AutoFocusMoveCallback { /* 连续自动聚焦回调,显示焦点框*/
    final CameraActivity activity;

    CameraContinuousFocusCallback(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (start) {
            Logger.logVerbose("Camera activity", "continuous starting");
            activity.focusRectangle.showFocusing();
            activity.state = CameraFocusState.Focusing;
        } else {
            Logger.logVerbose("Camera activity", "continuous stopping");
            activity.focusRectangle.hideFocusing();
            activity.state = CameraFocusState.Idle;
        }
    }
}
