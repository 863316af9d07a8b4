/*
 * Confirms a cropped question picture. It disables the button and takes the cropped bitmap; with
 * no DCIM directory it shows a storage toast and re-enables the button. Otherwise it builds a path
 * from the image path, saves the question and the JPEG there, starts a PictureUploadTask from
 * activity.question, registers it in QuestionCache, opens QuestionDetailActivity with the question
 * and finishes. The JPEG is written before the upload task is created and started.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.PictureUploadTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

class ConfirmCropClickListener implements View.OnClickListener {
    final ProcessPictureActivity activity;

    ConfirmCropClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //首先disable这个button，防止重复操作
        v.setEnabled(false);

        // The crop is kept on the activity so the success branch can recycle it once it is on
        // disk.
        activity.sourceBitmap = activity.cropImageView.getCroppedImage();

        //if we can not access external storage, we just give up
        if (StorageUtil.getDcimDir(activity) == null) {
            Toast.makeText(activity.context, activity.context.getResources().getString(R.string.sdcard), Toast.LENGTH_LONG).show();
            // Re-enabled only on this failure path; on success the activity finishes, so the
            // button stays disabled.
            v.setEnabled(true);
        } else {
            //build path for cropped file
            activity.unusedPathB = activity.getCroppedPath(activity.imagePath);

            //save question
            activity.saveQuestion(activity.unusedPathB);

            //save bitmap to jpeg
            ImageCompressor.saveJpeg(activity.sourceBitmap, activity.unusedPathB);

            // Built after saveQuestion and the JPEG write, so the task starts with the file
            // already in place.
            PictureUploadTask uploadTask = new PictureUploadTask(activity.question);
            uploadTask.execute();

            //put the task into the memory cache
            QuestionCache.addUploadingQuestion(activity.question, uploadTask);

            //jump to question detail screen
            activity.context.startActivity(new Intent(activity.context, QuestionDetailActivity.class)
                    .putExtra("QUESTION", activity.question)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            activity.finish();
            // Recycled last, after saveJpeg has written it out and the next screen has been
            // launched.
            activity.sourceBitmap.recycle();
        }

    }

}
