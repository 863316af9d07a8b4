/*
 * Chooses which clearing rule a RedPoint keeps in its type field.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

public enum RedPointClearMode {
    DELETE_AFTER_TOUCH_ALL, // 完全点击后清除该红点
    DELETE_AFTER_ENTER; // 点击进入后清除该红点
}
