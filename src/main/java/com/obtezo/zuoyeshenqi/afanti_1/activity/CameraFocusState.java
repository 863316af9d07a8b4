/*
 * Focus phase of the camera screen, written by the focus and picture callbacks.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

enum CameraFocusState {/* 聚焦状态 */
    Idle, Focusing, Capturing, /* 聚焦结束或预览结束(停掉preview)则为闲置状态 */
}
