/*
 * Lets the user take a photo or pick one from the gallery, then launches the matching activity for
 * a result. show3 builds an AlertDialog from a fixed layout, and showWithLayout builds a styled
 * Dialog from a layout the caller picks. Both wire all three buttons to one
 * ImageSourceClickListener, which calls back into generateFilePath, launchCamera and openAlbum and
 * writes the photo path into the caller's StringBuilder. Results arrive under request code 12 for
 * the camera and 10 for the album.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.io.File;
import java.util.List;

public class ImageSourceDialog {
    /**
     * Returns null and shows a storage-error toast when StorageUtil gives no picture directory.
     * Otherwise it returns <dir>/<current millis>.jpg; two calls in the same millisecond yield the
     * same path.
     */
    String generateFilePath(Context context) {
        String sdCardPath = StorageUtil.getPicDir(context);

        if(sdCardPath == null) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.storage_error), Toast.LENGTH_LONG)
                    .show();
            return null;
        } else {
            String imageFileName = System.currentTimeMillis() + ".jpg";
            String filePath = sdCardPath + File.separator + imageFileName;
            Logger.logDebug("ImageGenerator", "filePath generated is " + filePath);
            return filePath;
        }
    }

    void launchCamera(String filePath, Activity activity) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfos = activity.getPackageManager().
                queryIntentActivities(intent, 0);
        // Querying first avoids starting an intent that no installed activity handles; in that
        // case only a short toast is shown.
        if (resInfos == null || resInfos.size() <= 0) {
            ToastUtil.showShortToast("没找到系统相机。。。");
        } else {
            // The camera writes the full-size image to this file URI given as EXTRA_OUTPUT, so the
            // path the caller holds is where the photo lands.
            Uri uri = Uri.fromFile(new File(filePath));
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent1, 12);
        }
    }

    /**
     * Returns whether a picker was started; the chosen image's URI comes back in the result data
     * for request code 10.
     */
    public static boolean openAlbum(Activity activity) {

        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        List<ResolveInfo> resInfos = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resInfos == null || resInfos.size() <= 0) {
            ToastUtil.showShortToast("没找到相册。。。");
            return false;
        } else {
            activity.startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    10);
            return true;
        }
    }

    /**
     * The layout must contain all three button ids, or findViewById returns null and setting the
     * listener throws.
     */
    private void buildDialog(StringBuilder builder, Activity activity) {
        final AlertDialog.Builder bd = new AlertDialog.Builder(activity);
        LayoutInflater lf = LayoutInflater.from(activity);
        View layout = lf.inflate(R.layout.dialog_generate_image, null);
        bd.setView(layout);
        AlertDialog dialog = bd.create();
        Button cameraBtn = (Button) layout.findViewById(R.id.general_dialog_camera);
        Button galleryBtn = (Button) layout.findViewById(R.id.general_dialog_album);
        Button cancelBtn = (Button) layout.findViewById(R.id.general_dialog_cancel);
        ImageSourceClickListener l = new ImageSourceClickListener(this, builder,
                dialog, activity);
        cameraBtn.setOnClickListener(l);
        galleryBtn.setOnClickListener(l);
        cancelBtn.setOnClickListener(l);

        dialog.show();
    }

    /**
     * Same wiring as buildDialog, but the caller's layout is placed in a Dialog styled
     * CustomDialog; that layout needs the same three button ids.
     */
    private void buildCustomDialog(StringBuilder builder, Activity activity, int layoutId) {

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        LayoutInflater factroy = LayoutInflater.from(activity);
        View view = factroy.inflate(layoutId, null);
        dialog.setContentView(view);

        Button cameraBtn = (Button) view.findViewById(R.id.general_dialog_camera);
        Button galleryBtn = (Button) view.findViewById(R.id.general_dialog_album);
        Button cancelBtn = (Button) view.findViewById(R.id.general_dialog_cancel);
        ImageSourceClickListener l = new ImageSourceClickListener(this, builder,
                dialog, activity);
        cameraBtn.setOnClickListener(l);
        galleryBtn.setOnClickListener(l);
        cancelBtn.setOnClickListener(l);

        dialog.show();
    }

    /**
     * The caller keeps the builder and reads it after the camera result to find the photo path.
     */
    public void show3(StringBuilder builder, Activity activity) {
        buildDialog(builder, activity);
    }

    public void showWithLayout(StringBuilder builder, Activity activity, int layoutId) {
        buildCustomDialog(builder, activity, layoutId);
    }
}
