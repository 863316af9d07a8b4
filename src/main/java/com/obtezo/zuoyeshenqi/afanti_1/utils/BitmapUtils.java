/*
 * Decodes images from streams or file paths with a power-of-two downsample, chosen so the decoded
 * size stays at or above a requested width and height. Each decode runs twice. A bounds-only pass
 * fills the options with the source dimensions, calculateInSampleSize picks the factor from them,
 * and a second pass decodes the pixels. The screen-sized variant caches the screen dimensions in
 * static fields on first use and falls back to 1000 by 1000 when they are not available.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Cached screen size, zero until initScreenSize runs; it is read again on each call while
     * either value is not positive.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Reads outWidth and outHeight, so the options must come from a bounds decode; it returns 1
     * when the image already fits. Example: a 4000x3000 image with 1000x1000 requested gives
     * halves of 2000x1500. At factor 1 both halves are at least 1000, so the factor doubles to 2.
     * Then 1500/2 = 750 is below 1000, so 2 is returned and the image decodes to 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize (a power of 2) while half of both
            // dimensions is still at least the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据目标大小对图像进行降采样
     * @param inputStream 输入流
     * @param reqWidth 请求宽度
     * @param reqHeight 请求高度
     * @return BitMap
     */
    public static Bitmap decodeStream(InputStream inputStream,int reqWidth,int reqHeight){
        Bitmap ret = null;
        try{
            int totalBytes;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024*1024];

            // The whole stream is buffered in memory, in chunks of up to 1 MiB, so the same bytes
            // can be decoded twice; a stream could not be read a second time.
            while((totalBytes = inputStream.read(buffer)) != -1)
            {
                baos.write(buffer, 0, totalBytes);
            }
            inputStream.close();
            baos.close();
            byte[] imageInBytes = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeByteArray allocates no pixels and only fills in
            // the dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.length, options);
            // Calculate inSampleSize. 图像降采样
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            Bitmap original = BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.length,options);
            return original;
        }catch (Exception e){
            // Any read or decode exception ends here, and the method returns null.
            Logger.logVerbose("LoadLargeImageUtils", "getScaledBitmapFromStream, error: "
                                                             + e.toString());
        }
        return ret;
    }

    /**
     * 利用设备屏幕大小值，根据设备尺寸进行图像的降采样
     * @param inputStream 输入流
     * @return 降采样大小后的图像
     */
    public static Bitmap decodeStream(InputStream inputStream, boolean isLandscape) {

        if (screenWidth <= 0 || screenHeight <= 0)
            initScreenSize();
        // Landscape swaps the cached width and height. The 1000x1000 fallback applies only when
        // both cached values are non-positive.
        if (isLandscape) {
            // swap the width and height in Landscape mode
            return screenWidth <= 0 && screenHeight <= 0 ? decodeStream(inputStream, 1000, 1000)
                                                         : decodeStream(inputStream, screenHeight, screenWidth);
        } else {
            return screenWidth <= 0 && screenHeight <= 0 ? decodeStream(inputStream, 1000, 1000)
                                                         : decodeStream(inputStream, screenWidth, screenHeight);
        }
    }

    /**
     * 项目内部存储的图片，直接读取防止oom
     *
     * @param path 本地路径
     * @return 指定尺寸的图片
     */
    public static Bitmap decodeFile(String path) {
        return decodeFile(path, 1000, 1000);
    }

    /**
     * 项目内部存储的图片，直接读取防止oom
     *
     * @param path 本地路径
     * @param reqWidth 请求图片宽度
     * @param reqHeight 请求图片高度
     * @return 图片
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    private static void initScreenSize() {
        int width = ScreenUtil.getScreenWidth(LeshangxueApplication.getInstance());
        int height = ScreenUtil.getScreenHeight(LeshangxueApplication.getInstance());
        screenWidth = width;
        screenHeight = height;
    }
}
