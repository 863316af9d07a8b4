/*
 * Cuts file names out of paths using the last '/' and the last '.' or '_'.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

public class FileNameUtils
{
    /**
     * 获取去除后缀的文件名
     * @param path: 待处理的文件路径
     * @return 去除后缀的文件名
     */
    public static String getFileNameWithoutExtension(String path)
    {
        // Both characters must be present or the path comes back unchanged; "/a/b.jpg" gives "b",
        // while a '.' that appears only before the last '/' makes substring throw.
        if (path.contains("/") && path.contains(".")) {
            return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        }
        return path;
    }

    /**
     * 从剪切后的文件名中获取原始文件名
     * @param croppedFileName: 剪切后的文件名
     * @return 原始文件名，如果剪切后的文件名非法，则返回null
     */

    public  static String getOriginalName(String croppedFileName)
    {
        if (croppedFileName == null){
            Logger.logVerbose("File utils", "cropped name is null");
            return null;
        }
        // "/dcim/123_cropped.jpg" gives "123"; without both '_' and '/' the result is null.
        if (croppedFileName.contains("_") && croppedFileName.contains("/")) {
            return croppedFileName.substring(croppedFileName.lastIndexOf("/")+1, croppedFileName.lastIndexOf("_"));
        } else {
            return null;
        }
    }
}
