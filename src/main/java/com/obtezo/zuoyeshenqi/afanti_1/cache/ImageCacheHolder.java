/*
 * Holds the single ImageCache, built when this class is first loaded.
 */
package com.obtezo.zuoyeshenqi.afanti_1.cache;

class ImageCacheHolder {
    static ImageCache instance = new ImageCache();
}
