/*
 * Handles the result of each auto-focus run for a photo capture on the owning activity's camera. A
 * failed focus is retried with this same callback while the fail count is under maxFocusRetries.
 * Once focus succeeds or the retries run out, the count is reset and a picture is taken, unless
 * the state is already Capturing, in which case the state goes back to Idle.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class CameraCaptureFocusCallback implements Camera.AutoFocusCallback {
    final CameraCaptureClickListener activity;

    CameraCaptureFocusCallback(CameraCaptureClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The post-increment compares the count before adding one, so with maxFocusRetries 2 the
        // failures at counts 0 and 1 retry and the third failure falls through to capture. Because
        // && short-circuits, a successful focus never touches the count.
        if (!success && this.activity.activity.focusFailCount++ < this.activity.activity.maxFocusRetries) {
            Logger.logWarning("Camera activity", "auto focus failed " + this.activity.activity.focusFailCount + " times, current result: " + success);
            // Any running focus is cancelled before autoFocus(this) starts a new one with this
            // same callback.
            this.activity.activity.camera.cancelAutoFocus();
            this.activity.activity.camera.autoFocus(this);
        } else {
            Logger.logWarning("Camera activity", "capturing, auto focus failed times is " + this.activity.activity.focusFailCount + " times, current result: " + success);
            // Reset here so the next capture starts again with the full retry budget.
            this.activity.activity.focusFailCount = 0;
            if (this.activity.activity.state != CameraFocusState.Capturing) {
                this.activity.activity.state = CameraFocusState.Capturing;
                this.activity.activity.camera.takePicture(null, null, new CameraPictureCallback(this.activity.activity));
            } else
                this.activity.activity.state = CameraFocusState.Idle;
        }
    }
}
