package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

/**
 * Toasts shown with the application context, so callers need no Context of their own. Some
 * callers run on worker threads (FileDownloader, for one), so a call from any thread other than
 * the main one is posted to the main looper.
 */
public class ToastUtil {
    private static Handler mainHandler;

    public static void showShortToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LeshangxueApplication.getInstance(), message, duration).show();
        } else {
            synchronized (ToastUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LeshangxueApplication.getInstance(), message, duration).show();
                }
            });
        }
    }
}
