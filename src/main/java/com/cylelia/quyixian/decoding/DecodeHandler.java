/*
 * Works as CaptureHandler's partner on the decode thread. The camera delivers a frame here as
 * DECODE, and for each frame exactly one DECODE_SUCCEEDED or DECODE_FAILED goes back to the
 * activity's handler, which then asks for the next frame. QUIT ends this thread's message loop.
 */
package com.cylelia.quyixian.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.cylelia.quyixian.capture.MipcaActivityCapture;

import java.util.Hashtable;

/**
 * Lives on the decode thread: reads each preview frame it is given with ZXing and tells the
 * activity's CaptureHandler whether a code was found.
 */
final class DecodeHandler extends Handler {

    private final MipcaActivityCapture activity;

    /**
     * One reader is kept for every frame; its hints are set once, in the constructor.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(MipcaActivityCapture activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureHandler.DECODE:
                // arg1 and arg2 carry the frame's width and height as the camera delivers them;
                // buildLuminanceSource turns the frame upright for portrait.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureHandler.QUIT:
                // Quits this thread's message loop; any messages still queued are dropped.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the part of the frame inside the viewfinder rectangle.
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraFrameManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // ReaderException covers both "no code found" and "code found but unreadable".
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // reset clears the reader's per-decode state whether or not this frame decoded, so the
            // next frame starts fresh.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            // The Result travels in obj and a thumbnail of the cropped area goes in the bundle;
            // CaptureHandler passes both to handleDecode.
            Message message = Message.obtain(activity.getHandler(), CaptureHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // This makes CaptureHandler request another preview frame, so frames are read one at a
            // time.
            Message.obtain(activity.getHandler(), CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // renderThumbnail returns packed ARGB ints of a reduced copy of the crop, row by row, so
        // the width also serves as the stride.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
