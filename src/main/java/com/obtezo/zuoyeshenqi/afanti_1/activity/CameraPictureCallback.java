/*
 * Receives the JPEG bytes of a capture and stops the preview. It writes the bytes to a file under
 * the DCIM directory, named after the current time in milliseconds. It then opens
 * ProcessPictureActivity with the file's name and path. On success and on failure alike, the
 * camera is released, the activity finishes with a result code and the focus state returns to
 * Idle.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;

class CameraPictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Logger.logDebug("Camera activity", "Picture got");

        Logger.logDebug("Camera activity", "pic length: " + data.length);

        activity.stopPreview();
        // Example: a time value of 123 gives the name "123.jpg"; two captures in the same
        // millisecond would share a name.
        String pictureName = System.currentTimeMillis() + ".jpg";
        String picturePath = StorageUtil.getDcimDir(activity) + File.separator + pictureName;

        try {
                File pictureFile = new File(picturePath);
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    fos.write(data);
                } finally {
                    // The finally closes the stream even when write throws, and the exception
                    // still reaches the catch below.
                    fos.close();
                }
            } catch (Exception e) {
                Logger.logVerbose("Camera activity", e.toString());
                // The partly written file is removed so no truncated image is left behind, and
                // RESULT_CANCELED tells the caller that no picture came out.
                new File(picturePath).delete();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.releaseCamera();
                activity.finish();
                activity.state = CameraFocusState.Idle;
                return;
            }

        // The next screen is started before finish, carrying the bare name as "NAME" and the full
        // path as "PATH".
        Intent intent = new Intent(activity, ProcessPictureActivity.class);
        intent.putExtra("NAME", pictureName);
        intent.putExtra("PATH", picturePath);
        activity.startActivity(intent);

        activity.setResult(Activity.RESULT_OK);
        activity.releaseCamera();
        activity.finish();
        activity.state = CameraFocusState.Idle;
    }

}
