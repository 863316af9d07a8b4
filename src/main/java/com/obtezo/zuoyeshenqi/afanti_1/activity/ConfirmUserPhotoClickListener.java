/*
 * On click, crops the photo, saves it through saveScaledJpeg with the argument 100 to a path built
 * from the source path, keeps that path in activity.croppedPath, and returns it as COMPRESSED_PATH
 * with RESULT_OK before finishing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;

class ConfirmUserPhotoClickListener implements View.OnClickListener {
    final ProcessUserPhotoActivity activity;

    ConfirmUserPhotoClickListener(ProcessUserPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.cropView.getCroppedImage();
        activity.croppedPath = activity.buildCroppedPath(activity.path);
        ImageCompressor.saveScaledJpeg(bitmap, 100, activity.croppedPath);
        Intent data = new Intent();
        data.putExtra("COMPRESSED_PATH", activity.croppedPath);
        // Set before finish, otherwise the caller would get no data back.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
