/*
 * Handles the shutter tap and logs an analytics event. It refuses to shoot when there is no DCIM
 * directory or no camera. Otherwise it disables the shutter and takes the picture at once with a
 * CameraPictureCallback, or first asks for autofocus through a CameraCaptureFocusCallback built
 * from this listener.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.analytics.Analytics;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class CameraCaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraCaptureClickListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logWarning("umeng", "用户拍一张照片");
        Analytics.recordEvent(activity.context.getResources().getString(R.string.umeng1_take_picture), activity.context);
        Logger.logDebug("Camera activity", "button clicked");
        // Checked before the camera is touched, so no picture is taken that could not be written;
        // CameraPictureCallback builds its file path from the same directory.
        if (StorageUtil.getDcimDir(activity.getApplicationContext()) == null) {
            ToastUtil.showShortToast("存储空间不可用，请关闭USB存储器");
            return;
        }

        /*拍照*/
        if (activity.camera != null) {
            Logger.logWarning("Camera activity", "focus mode: " + activity.camera.getParameters().getFocusMode());
            // get an image from the camera
            activity.shutterButton.setEnabled(false);
            activity.restartAutoFocus();
            // Example: with autofocus unsupported the picture is taken directly; with it supported
            // the capture waits for the focus callback.
            if (!activity.autoFocusSupported) {
                activity.camera.takePicture(null, null, new CameraPictureCallback(activity)); /*直接拍摄*/

                return;
            } else {
                activity.camera.autoFocus(new CameraCaptureFocusCallback(this)); /*先自动聚焦,再拍摄*/
            }


        } else {
            ToastUtil.showShortToast("摄像头不可用");
        }
    }
}
