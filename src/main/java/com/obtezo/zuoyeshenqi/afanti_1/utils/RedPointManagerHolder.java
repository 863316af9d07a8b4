/*
 * Holds the RedPointManager singleton, built when this class is first initialized.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

/**
 * 用于实现静态单例模式
 */
class RedPointManagerHolder {
    static RedPointManager instance = new RedPointManager();
}
