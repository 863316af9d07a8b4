package com.obtezo.zuoyeshenqi.afanti_1.utils;

/**
 * Helpers for URL strings.
 */
public class UrlUtils {

    /**
     * The part after the last '/', without any query or fragment. ImageLoadTask uses it as the
     * name of the cached picture file, so "http://host/pic/12.png?x=1" gives "12.png". Returns
     * null for a null URL or one that ends in '/'.
     */
    public static String lastPathSegment(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        return segment.length() == 0 ? null : segment;
    }
}
