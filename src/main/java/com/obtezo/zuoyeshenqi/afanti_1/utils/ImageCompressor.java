/*
 * Shrinks bitmaps and writes them as JPEG at quality 80. limitWidth and saveScaledJpeg scale a
 * bitmap down in proportion when it is wider than a cap. compressToFile instead decodes a photo
 * file at a reduced sample size and saves the result beside the original. saveJpeg and
 * saveCompressedJpeg both delegate to saveScaledJpeg with a 1000-pixel cap. Exceptions are logged
 * and swallowed, so callers see at most a null path or an unwritten file.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * All image compressing functions
 */
public class ImageCompressor {
    private static final String TAG = "ImageCompressor";

    /**
     * Returns the same bitmap when it is at most 1200 pixels wide; otherwise it returns a new
     * scaled copy, and the caller still holds the original.
     */
    public static Bitmap limitWidth(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Logger.logDebug(TAG, "Origin size: width is " + w + " height is " + h);

        if(w > 1200){

            // Height keeps the aspect ratio and is truncated: 2400x1800 gives scale 0.5 and
            // 1200x900, while 1600x1000 gives 0.75 and 1200x750.
            float scale = (float)1200 / (float)w;
            int targetHeight = (int)((float)h * scale);

            Logger.logDebug(TAG, "compressing bitmap, scale is " + scale +
                    " targetHeight is " + targetHeight);

            bitmap = Bitmap.createScaledBitmap(bitmap, 1200, targetHeight, true);
        }
        return bitmap;
    }

    /**
     * 拍完照片后,调用此函数压缩以后再保存,获取被压缩过的图片的本地地址
     */
    public static String compressToFile(String mCurrentPhotoPath) {

        // Stays null when the file is missing, the decode yields no bitmap, or the path has no '.'
        // (substring with -1 throws before the assignment).
        String compressedPath = null;
        Bitmap photoBmp = null;
        try {
            File file = new File(mCurrentPhotoPath);
            if (file.exists()) {
                int targetW = 1000;
                int targetH = 1000;

                // Get the dimensions of the bitmap
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sample size can be picked before the real decode.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

                // Decode the image file into a Bitmap
                bmOptions.inJustDecodeBounds = false;
                // The flag above must be cleared first, or the second decode would again return no
                // bitmap; the target box is 1000x1000.
                bmOptions.inSampleSize = BitmapUtils.calculateInSampleSize(bmOptions, targetW, targetH);

                photoBmp = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            }
            if (photoBmp != null) {

                // The extension is replaced, e.g. /dir/a.jpg becomes /dir/a_compresseded.jpg.
                compressedPath = mCurrentPhotoPath.substring(0, mCurrentPhotoPath.lastIndexOf('.'))
                        + "_compresseded.jpg";

                FileOutputStream fos = new FileOutputStream(compressedPath);
                photoBmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                // The bitmap is local to this method, so its pixels are released once written.
                photoBmp.recycle();
            }
        } catch (Exception ex) {
            Logger.logVerbose(TAG, "getCompressedPath, error: " + ex.toString());
        }

        return compressedPath;
    }

    /**
     * Overwrites any file at path. Only the scaled copy made here is recycled; the bitmap passed
     * in is never recycled, so the caller keeps ownership of it.
     */
    public static void saveScaledJpeg(Bitmap bm, int maxWidth, String path) {
        File image = new File(path);
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(image);

            int w = bm.getWidth();
            int h = bm.getHeight();
            Logger.logDebug(TAG, "Origin size: width is " + w + " height is " + h);

            if(w > maxWidth){

                // Same proportional rule as limitWidth, e.g. maxWidth 1000 on 2000x3000 gives
                // 1000x1500.
                float scale = (float)maxWidth / (float)w;
                int targetHeight = (int)((float)h * scale);

                Logger.logDebug(TAG, "compressing bitmap, scale is " + scale +
                        " targetHeight is " + targetHeight);

                bm = Bitmap.createScaledBitmap(bm, maxWidth, targetHeight, true);
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                bm.recycle();
            } else {
                Logger.logDebug(TAG, "saving cropped image");
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            }

            fout.flush();
            fout.close();
        } catch (Exception e) {
            Logger.logVerbose(TAG, e.toString());
        }
    }

    /**
     * Identical to saveCompressedJpeg: both cap the width at 1000.
     */
    public static void saveJpeg(Bitmap bm, String path){
        saveScaledJpeg(bm, 1000, path);
    }

    public static void saveCompressedJpeg(Bitmap bm, String path) {
        saveScaledJpeg(bm, 1000, path);
    }
}
