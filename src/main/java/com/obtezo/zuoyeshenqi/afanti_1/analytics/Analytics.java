/*
 * Static entry points that drop resume and pause calls with a null context, and events with an
 * empty or null id, before passing them to the shared ActivityEventLog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.content.Context;
import android.text.TextUtils;

/**
 * 统计工具入口: onResume, onPause, recordEvent, 交给ActivityEventLog处理.
 */
public class Analytics {

    public static void onResume(Context context) {
        if (context != null) {
            ActivityEventLog.getInstance().recordResume(context);
        }
    }

    public static void recordEvent(String eventId, Context context) {
        // Unlike resume and pause, a null context passes through here.
        if (!TextUtils.isEmpty(eventId)) {
            ActivityEventLog.getInstance().recordEvent(eventId, context);
        }
    }

    public static void onPause(Context context) {
        if (context != null) {
            ActivityEventLog.getInstance().recordPause(context);
        }
    }

}
