/*
 * Runs decoding on its own Looper thread. run prepares the looper, creates a DecodeHandler with
 * the hints built in the constructor, and then releases a latch before looping. getHandler blocks
 * on that latch, so callers receive the handler only once the thread has started and created it.
 */
package com.cylelia.quyixian.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.cylelia.quyixian.capture.MipcaActivityCapture;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final MipcaActivityCapture activity;

    private final Hashtable<DecodeHintType, Object> hints;

    private Handler handler;

    private final CountDownLatch handlerReady;

    DecodeThread(MipcaActivityCapture activity,
                 Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.activity = activity;
        handlerReady = new CountDownLatch(1);

        hints = new Hashtable<DecodeHintType, Object>(3);

        // A null or empty format list becomes the one-dimensional, QR and Data Matrix groups
        // combined, so the format hint is never empty.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();

            // 扫描所有的格式的二维码
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            // A character set is added as a hint only when one is given.
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

    }

    Handler getHandler() {
        try {
            // If this wait is interrupted, the handler may still be null when it is returned.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The count-down happens only after the handler exists, which is what makes the wait in
        // getHandler enough.
        handlerReady.countDown();
        Looper.loop();
    }
}
