package com.obtezo.zuoyeshenqi.afanti_1.cache;

import android.content.Context;
import android.widget.Toast;

/**
 * Contain toasts to show in future
 */
public class ToastQueue {

    public static String pendingToast;
    public static String pendingToastAlt;
    /**
     * showPendingToasts neither reads nor clears this field or defaultCode.
     */
    public static String pendingExtra;
    public static int defaultCode = -1;


    /**
     * Show pending toasts if they are available
     *
     * @param context
     */
    public static void showPendingToasts(Context context) {
        // Each message is shown at most once and then cleared. pendingToast is shown before
        // pendingToastAlt.
        if (pendingToast != null) {
            Toast.makeText(context, pendingToast, Toast.LENGTH_LONG).show();
            pendingToast = null;
        }
        if (pendingToastAlt != null) {
            Toast.makeText(context, pendingToastAlt, Toast.LENGTH_LONG).show();
            pendingToastAlt = null;
        }
    }

}
