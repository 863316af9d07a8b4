/*
 * Shared click handler for the camera, album and cancel buttons of the image-source dialog. Each
 * click rewrites the caller's StringBuilder with a fresh timestamped path from ImageSourceDialog,
 * so the caller can later read where a camera photo was written. It then starts the chosen source
 * and dismisses the dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class ImageSourceClickListener implements View.OnClickListener {
    Dialog dialog;
    String filePath;
    StringBuilder pathBuilder;
    Activity activity;
    final ImageSourceDialog generator;

    public ImageSourceClickListener(ImageSourceDialog generator, StringBuilder pathBuilder,
                                    Dialog dialog, Activity activity) {
        this.generator = generator;
        this.pathBuilder = pathBuilder;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The builder is cleared on every click, cancel and album included, so a failed path
        // generation leaves it empty rather than holding a stale path.
        if(pathBuilder.length() > 0) {
            pathBuilder.delete(0, pathBuilder.length());
        }
        String generatedPath = generator.generateFilePath(activity);
        if (generatedPath != null) {
            pathBuilder.append(generatedPath);
        }
        filePath = new String(pathBuilder);

        // The camera starts only when a path exists; any other id, such as cancel, starts nothing
        // but still dismisses.
        if (v.getId() == R.id.general_dialog_camera) {
            if (generatedPath != null) {
                generator.launchCamera(filePath, activity);
            }
        } else if (v.getId() == R.id.general_dialog_album) {
            ImageSourceDialog.openAlbum(activity);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
