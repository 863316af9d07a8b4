/*
 * Runs the QR scanner screen, made of a camera preview on a SurfaceView, a CaptureHandler that
 * decodes frames, and a result dialog that leads to a server book lookup. onResume opens the
 * camera at once if the surface already exists, and otherwise waits for surfaceCreated. initCamera
 * opens the CameraFrameManager driver and only then creates the CaptureHandler, and onPause quits
 * that handler and closes the driver. When a decode arrives, handleDecode beeps or vibrates and
 * showResultDialog splits the text into a book name and a vid. Confirm calls loadBook, whose reply
 * BookInfoCallback handles, while rescan repeats the pause and resume sequence.
 */
package com.cylelia.quyixian.capture;

import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cylelia.quyixian.activity.MainActivity;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.cylelia.quyixian.decoding.CaptureHandler;
import com.cylelia.quyixian.decoding.InactivityTimer;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.cylelia.quyixian.view.ViewfinderView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Scans a book's QR code with the camera and loads the matching book.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * ConfirmClickListener uses this as its log tag.
     */
    final String tag = getClass().getSimpleName();
    /**
     * It is created in initCamera only after the driver opens, and it is quit and set to null in
     * onPause.
     */
    private CaptureHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * This is true between surfaceCreated and surfaceDestroyed, and onResume reads it to choose
     * between opening the camera directly or waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are reset to null on every resume, before initCamera passes them
     * to the CaptureHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private final MediaPlayer.OnCompletionListener completionListener = new ReplayOnCompletionListener(
            this);
    /**
     * A fresh map replaces this on each loadBook call.
     */
    private HashMap<String, String> requestParams;
    PrefsHelper settings;
    MainActivity mainActivity;
    SurfaceHolder surfaceHolder;
    /**
     * Assigned in showResultDialog; ConfirmClickListener's path through BookInfoCallback and
     * RescanClickListener dismiss it, so they rely on a result dialog having been shown.
     */
    Dialog resultDialog; // 弹出窗口

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);
        setActionBarTitleWithBack("二维码扫描");
        settings = new PrefsHelper(MipcaActivityCapture.this);
        mainActivity = new MainActivity();
        // The camera manager must be initialised with the application context before any
        // openDriver call.
        CameraFrameManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        // Because the driver is closed on every pause, each resume must reopen it, either directly
        // or through surfaceCreated.
        CameraFrameManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService("audio");
        // Beep starts out enabled and is turned off for any ringer mode other than 2.
        if (audioService.getRingerMode() != 2) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second call without a surfaceDestroyed in between from reopening the
        // driver.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * This returns null before initCamera has succeeded and again after onPause.
     */
    public Handler getHandler() {
        return decodeHandler;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A failed open returns before the handler is created, so no decoding starts.
        try {
            CameraFrameManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // A handler is built only when none exists, and because onPause sets it to null, the next
        // successful open builds a new one.
        if (decodeHandler == null)
            decodeHandler = new CaptureHandler(this, decodeFormats, characterSet);
    }

    /**
     * Lets the result dialog's listeners start loading a book.
     */
    static void callLoadBook(MipcaActivityCapture capture, String vid) {
        capture.loadBook(vid);
    }

    public void drawViewfinder() {
        // This removes the last scan's bitmap so the viewfinder shows the live preview again.
        viewfinderView.clearResultBitmap();
    }

    /**
     * 显示扫码结果对话框
     */
    private void showResultDialog(String result, final Bitmap bitmap) {
        View view = View.inflate(this, R.layout.dialog_sweep, null);

        TextView tv_bookname = (TextView) view
                .findViewById(R.id.tv_dialog_bookname);
        TextView tv_sure = (TextView) view.findViewById(R.id.btn_dialog_sure);
        TextView tv_cancle = (TextView) view
                .findViewById(R.id.btn_dialog_cancle);
        String bookname = result;
        String vid = result;
        // The text is split on hyphens. For "Math-123-x" the name is "Math" and the vid is "123",
        // for "Math-123" the vid is "123", and text with no hyphen is used whole as both name and
        // vid.
        if (result.contains("-")) {
            bookname = bookname.substring(0, result.indexOf("-"));// 截取书名
            vid = vid.substring(vid.indexOf("-") + 1, vid.length());
            if (vid.contains("-")) {
                vid = vid.substring(0, vid.indexOf("-"));
            }

        }
        tv_bookname.setText(bookname);
        tv_sure.setOnClickListener(new ConfirmClickListener(this, bookname, vid));
        tv_cancle.setOnClickListener(new RescanClickListener(this));

        resultDialog = new Dialog(MipcaActivityCapture.this,
                R.style.choose_dialog);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(view);
        // Touching outside does not close the dialog, so it ends only through its buttons, the
        // back-key listener or the lookup reply.
        resultDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = resultDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);

        resultDialog.show();
        // 按返回键时清除扫描结果并关闭对话框
        resultDialog.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * 加载图书
     */
    private void loadBook(String vid) {

        // BookInfoCallback dismisses this shared progress dialog when the reply arrives.
        ProgressDialogHelper.showProgressDialog(this);
        String url = AppConfig.baseUrl + "VerBooks/";
        requestParams = new HashMap<String, String>();
        requestParams.put("token", AppConfig.token);
        requestParams.put("vid", vid);

        // A success reply goes to BookInfoCallback with the same vid, and failures go to
        // CaptureNetworkErrorListener.
        JsonRequest request = new JsonRequest(url, new BookInfoCallback(this, vid),
                new CaptureNetworkErrorListener(this), requestParams);
        // The request is added to the shared queue, and the queue is then started.
        RequestQueueHolder.queue.add(request);
        RequestQueueHolder.queue.start();
    }

    final void initBeepSound() {
        // The player is built only once, so a player left from an earlier resume is kept until
        // onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(3);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException cause) {
                // On an IO failure the player stays null, so playBeepAndVibrate skips the sound
                // and the next initBeepSound tries again.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        // The player can be null when preparation failed or when the ringer mode disabled the
        // beep.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // This vibrates for 200 milliseconds on every decoded result, because vibrate is set
            // true on each resume.
            vibrator.vibrate(200L);
        }
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        Log.d("MipcaActivityCapture", resultString);
        // Empty decoded text shows a toast and opens no dialog, so the scan must be retried.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
        } else {
            showResultDialog(resultString, barcode);
        }
    }


}
