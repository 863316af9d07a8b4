package com.cylelia.quyixian.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.cylelia.quyixian.capture.MipcaActivityCapture;

import java.util.Vector;

/**
 * Runs the scan on the activity's thread: starts the preview and the decode thread, asks the
 * camera for a frame until one decodes, keeps auto-focus going, and hands the result to the
 * activity.
 */
public final class CaptureHandler extends Handler {

    static final int AUTO_FOCUS = 1;

    static final int DECODE = 2;

    static final int DECODE_SUCCEEDED = 3;

    static final int DECODE_FAILED = 4;

    static final int QUIT = 5;

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final MipcaActivityCapture activity;

    private final DecodeThread decodeThread;

    private DecodeState state;

    public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                          String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        state = DecodeState.SUCCESS;
        // Start ourselves capturing previews and decoding.
        CameraFrameManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus again only while still scanning.
                if (state == DecodeState.PREVIEW) {
                    CameraFrameManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = DecodeState.SUCCESS;
                Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // Nothing found in that frame: decode the next one.
                state = DecodeState.PREVIEW;
                CameraFrameManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread; waits for the thread so no result arrives after.
     */
    public void quit() {
        state = DecodeState.DONE;
        CameraFrameManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraFrameManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraFrameManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
