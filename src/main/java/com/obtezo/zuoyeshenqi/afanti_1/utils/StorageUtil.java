package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories of the app's files on external storage. All of them lie under
 * getExternalFilesDir(null), which is what the settings screen's "clear cache" deletes. Each
 * method makes its directory when it is missing and returns its absolute path, or null when
 * external storage is not available or the directory cannot be made; callers test for null.
 */
public class StorageUtil {

    /**
     * Crash logs (CrashReporter) waiting to be uploaded by AnalyticsProcessor.
     */
    public static String getLogDir(Context context) {
        return getDir(context, "log");
    }

    /**
     * The app's own top directory: update downloads and the test data of TestCompressService.
     */
    public static String getUserDir(Context context) {
        return getDir(context, null);
    }

    /**
     * Answer pages of questions, named after the search result id (ObtezoService,
     * LoadAnswerHtmlTask write them).
     */
    public static String getQuestionDir(Context context) {
        return getDir(context, "question");
    }

    /**
     * Where the answer page of a question kept in the local database is read back. The service
     * writes those pages through getQuestionDir, so this is the same directory.
     */
    public static String getDefaultQuestionDir(Context context) {
        return getQuestionDir(context);
    }

    /**
     * Photos taken by the camera screen and the cropped questions made from them.
     */
    public static String getDcimDir(Context context) {
        return getDir(context, Environment.DIRECTORY_DCIM);
    }

    /**
     * Pictures the user saves or picks for a question or a reply.
     */
    public static String getPicDir(Context context) {
        return getDir(context, Environment.DIRECTORY_PICTURES);
    }

    /**
     * Files shared by several screens, such as pictures saved under a cache id (ImageSaveTask).
     */
    public static String getCommonFileDir(Context context) {
        return getDir(context, "common");
    }

    /**
     * Downloaded pictures kept under their file name (ImageLoadTask).
     */
    public static String getCachePicDir(Context context) {
        return getDir(context, "cache_pic");
    }

    private static String getDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is not mounted.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
