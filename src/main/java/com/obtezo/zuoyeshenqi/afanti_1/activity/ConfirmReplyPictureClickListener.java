/*
 * On click, crops the picture, writes it as a compressed JPEG to a path built from the activity's
 * source path, and hands that path back to the caller as the COMPRESSED_PATH extra with RESULT_OK
 * before finishing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;

class ConfirmReplyPictureClickListener implements View.OnClickListener {
    final ProcessReplyPictureActivity activity;

     ConfirmReplyPictureClickListener(ProcessReplyPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.cropView.getCroppedImage();
        String newPath = activity.buildCroppedPath(activity.path);
        ImageCompressor.saveCompressedJpeg(bitmap, newPath);
        Intent data = new Intent();
        data.putExtra("COMPRESSED_PATH", newPath);
        // The result is set before finish so the caller receives the path.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
