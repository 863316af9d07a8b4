package com.cylelia.quyixian.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera for the scan screens: opens it on their preview surface, hands single preview
 * frames and auto-focus results to a Handler, and knows where the square scan frame sits on the
 * screen and in a preview frame.
 */
public final class CameraFrameManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    private static final int MIN_FRAME_SIZE = 240;

    private static final int MAX_FRAME_SIZE = 600;

    /** Delay between two auto-focus requests, in ms. */
    private static final long AUTO_FOCUS_INTERVAL = 1500L;

    private static CameraFrameManager cameraManager;

    /** Screen size in pixels; a portrait screen shows the landscape camera turned by 90 degrees. */
    private final Point screenResolution;

    private final boolean portrait;

    private Camera camera;

    /** Preview size chosen for the open camera, in the camera's own (landscape) orientation. */
    private Point cameraResolution;

    private Rect framingRect;

    private boolean previewing;

    private Handler previewHandler;

    private int previewMessage;

    private Handler autoFocusHandler;

    private int autoFocusMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraFrameManager(context);
        }
    }

    public static CameraFrameManager get() {
        return cameraManager;
    }

    private CameraFrameManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        portrait = screenResolution.x < screenResolution.y;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = findPreviewSize(parameters);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
            if (portrait) {
                camera.setDisplayOrientation(90);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message: obj is the NV21 data, arg1 and arg2 the
     * frame's width and height.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Focuses once; AUTO_FOCUS_INTERVAL ms after it ends, handler gets message so it can ask again.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // A camera without auto-focus refuses the call; the scan goes on unfocused.
                autoFocusHandler = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                    .sendToTarget();
            previewHandler = null;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage),
                    AUTO_FOCUS_INTERVAL);
            autoFocusHandler = null;
        }
    }

    /**
     * The square on the screen where the code should be held, centred.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
            if (size < MIN_FRAME_SIZE) {
                size = Math.min(MIN_FRAME_SIZE, Math.min(screenResolution.x, screenResolution.y));
            } else if (size > MAX_FRAME_SIZE) {
                size = MAX_FRAME_SIZE;
            }
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The part of a preview frame (NV21, width x height as the camera delivers it) that lies under
     * the framing rect; on a portrait screen the frame is first turned upright like the preview.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (portrait) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Rect rect = getFramingRect();
        int left = rect.left * width / screenResolution.x;
        int right = rect.right * width / screenResolution.x;
        int top = rect.top * height / screenResolution.y;
        int bottom = rect.bottom * height / screenResolution.y;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top,
                false);
    }

    /**
     * The supported preview size nearest to the screen, both taken in landscape orientation.
     */
    private Point findPreviewSize(Camera.Parameters parameters) {
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return new Point(best.width, best.height);
    }
}
