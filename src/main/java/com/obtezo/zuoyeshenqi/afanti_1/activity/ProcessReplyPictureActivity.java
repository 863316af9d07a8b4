/*
 * Shows a picture, read from the path in the "PATH" extra, full screen in a crop view where it can
 * be rotated and then confirmed. onCreate decodes the file in two passes, first for its size and
 * then scaled down, before handing the bitmap to the view. The upload button gets a
 * ConfirmReplyPictureClickListener built with this activity. Rotation calls rotateImage on the
 * same crop view, so cropView must be set in onCreate before any rotate click.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

public class ProcessReplyPictureActivity extends BaseActivity {
    CropImageView cropView;
    String path;
    private ImageButton extraButton = null;
    private ImageButton uploadButton = null;
    private ImageButton rotateButton = null;
    private TextView editMarkView = null;
    private LinearLayout containerLayout = null;
    private final int rotationStep = 90;

    /**
     * Loads the picture whose path is passed in the "PATH" extra
     * into the crop view and sets up the view components.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the hidden action bar below leave the whole window to the crop
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_process_reply_picture);
        Logger.logDebug("ProcessReplyPictureActivity", "Content view set----");
        getActionBar().hide();

        //Get String Extra from Bundle, which should be a absolute path of a file
        path = getIntent().getExtras().getString("PATH");
        Logger.logDebug("ProcessReplyPictureActivity", "image path: " + path);
        //Retrive the crop view
        cropView = (CropImageView) findViewById(R.id.ivProcessPicture);
        //show the picture as a bitmap with crop activity
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills in the image size in options
        // and returns no bitmap. The flag is then cleared so the second decode returns pixels,
        // subsampled by the factor BitmapUtils picks for a 1000 by 1000 target.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 1000, 1000);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The decode gives null when the file cannot be read or decoded; the log records that and
        // the sample size used.
        Logger.logDebug("ProcessReplyPictureActivity", "bitmap is null : " + (bitmap == null) + " options " + options.inSampleSize);
        cropView.setImageBitmap(bitmap);

        //Initialize view components
        uploadButton = (ImageButton) findViewById(R.id.imbUploadProcessPicture);
        rotateButton = (ImageButton) findViewById(R.id.imbRotateProcessPicture);
        editMarkView = (TextView) findViewById(R.id.imbEditPhotoMark);
        containerLayout = (LinearLayout) findViewById(R.id.linearLayoutProcessPicture);
        findViewById(R.id.imbUploadProcessPicture);
        uploadButton.setOnClickListener(new ConfirmReplyPictureClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key is consumed by returning true, so it does nothing here; every other key
        // gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces everything from the last dot with "_cropped.jpg", so "/a/b.png" becomes
     * "/a/b_cropped.jpg". A path with no dot gives -1 as the cut point, and substring throws.
     */
    String buildCroppedPath(String s) {
        int cutPoint = s.lastIndexOf('.');
        String cutPath = s.substring(0, cutPoint) + "_cropped" + ".jpg";
        return cutPath;
    }

    /**
     * The result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This function will rotate the picture by 90 degree
     */
    public void onRotatoImageClick(View view) {
        rotateImage(90);
    }

    public void rotateImage(int degree) {
        // Degrees outside 0 to 360 inclusive are ignored without any message.
        if (degree < 0 || degree > 360) {
            return;
        }
        cropView.rotateImage(degree);
    }

}
