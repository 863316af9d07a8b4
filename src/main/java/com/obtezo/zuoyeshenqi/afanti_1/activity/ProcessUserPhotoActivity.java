/*
 * Lets the user crop a picture, read from the path in the "PATH" extra, to use as a profile photo,
 * with the crop window held to a fixed aspect ratio. The confirm button gets a
 * ConfirmUserPhotoClickListener built with this activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

public class ProcessUserPhotoActivity extends BaseActivity {

    private Button confirmButton;
    String path;
    String croppedPath;
    CropImageView cropView;

    /**
     * Replaces everything from the last dot with "_cropped.jpg", so "/x/p.png" gives
     * "/x/p_cropped.jpg". Without a dot, the cut point is -1 and substring throws.
     */
    String buildCroppedPath(String s) {
        int cutPoint = s.lastIndexOf('.');
        String cutPath = s.substring(0, cutPoint) + "_cropped" + ".jpg";
        return cutPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_user_photo);
        setActionBarTitleWithBack("编辑头像");
        // getStringExtra returns null when the intent has no "PATH" extra.
        path = this.getIntent().getStringExtra("PATH");
        Logger.logDebug("ProcessUserPhotoActivity", "parsedPath is " + path);
        cropView = (CropImageView) findViewById(R.id.ivProcessUserPhoto);
        cropView.setFixedAspectRatio(true);
        // BitmapUtils decodes the file against a 500 by 500 target size.
        Bitmap bitmap = BitmapUtils.decodeFile(path, 500, 500);
        cropView.setImageBitmap(bitmap);
        confirmButton = (Button) findViewById(R.id.btnProcessUserPhotoConfirm);
        confirmButton.setOnClickListener(new ConfirmUserPhotoClickListener(this));

    }

}
