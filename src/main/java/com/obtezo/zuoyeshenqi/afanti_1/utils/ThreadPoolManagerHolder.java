/*
 * Holds the ThreadPoolManager singleton, created when this class is first initialized.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

class ThreadPoolManagerHolder {
    public static ThreadPoolManager instance = new ThreadPoolManager();
}
