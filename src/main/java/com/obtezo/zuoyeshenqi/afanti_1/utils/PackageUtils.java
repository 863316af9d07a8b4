/*
 * Reads a string value from the application's manifest meta-data by key.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * 获取Manifest中元信息的数值
     * @param key 元信息属性名
     * @param context 上下文环境
     * @return 和属性名匹配的元数值
     */
    public static String getMetaData(String key, Context context ) {
        String resultValue = null;

        try {
            // A null key or context returns null without querying the package manager.
            if (context == null || key == null)
                return null;

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null) {
                resultValue = appInfo.metaData.getString(key);
            }

        } catch (Exception e) {
            // Any exception, including a null metaData bundle when the manifest declares none, is
            // logged and leaves the result null.
            Logger.logVerbose("PackageUtils getting meta data", e.toString());
        }
        return resultValue;
    }

}
