/*
 * Reacts to the result of a one-shot focus request. The focus state returns to Idle. On success
 * the focus rectangle is hidden. On failure it shows the failed look and calls autoFocus once more
 * with this same instance.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {/* 自动聚焦回调,隐藏聚焦框 */
    final CameraActivity activity;
    /**
     * Set by the single retry, so a second failure in a row stops instead of looping. It is
     * cleared on success or when retrying ends, so the next request gets its own retry.
     */
    private boolean retried;

    CameraAutoFocusCallback(CameraActivity activity){
        this.activity = activity;
    }

    //触摸屏幕聚焦后会调用
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.state = CameraFocusState.Idle;
        if (success) {
            Logger.logDebug("Camera activity", "auto focus succeed");
            retried = false;
            activity.focusRectangle.hideFocusing();
        } else {
            Logger.logDebug("Camera activity", "auto focus failed");
            activity.focusRectangle.showFailed();
            // On failure, focus is retried once with this same callback, provided
            // activity.camera is not null.
            if (activity.camera != null && !retried) {
                retried = true;
                activity.state = CameraFocusState.Focusing;
                camera.autoFocus(this);
            } else {
                retried = false;
            }
        }
    }
}
