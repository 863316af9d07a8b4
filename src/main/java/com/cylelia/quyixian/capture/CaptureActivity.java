/*
 * Shows a camera preview on a SurfaceView and opens the shared CameraFrameManager driver once a
 * surface exists. onResume either opens the camera at once, when the surface survived a pause, or
 * registers this class as the SurfaceHolder callback so that surfaceCreated opens it later. The
 * hasSurface flag records which of these cases applies. onPause quits any decode handler and
 * closes the driver, so every resume has to reopen it. A beep sound is prepared only when the
 * ringer mode allows it, and the back key runs a pause-and-resume cycle to restart the preview.
 */
package com.cylelia.quyixian.capture;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.cylelia.quyixian.activity.MainActivity;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.cylelia.quyixian.decoding.CaptureHandler;
import com.cylelia.quyixian.decoding.InactivityTimer;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.view.ViewfinderView;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private CaptureHandler decodeHandler;
    private ViewfinderView viewfinderView;
    private TextView resultView;
    /**
     * This is true between surfaceCreated and surfaceDestroyed, and onResume reads it to decide
     * between opening the camera now or waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * This is recomputed from the ringer mode on every resume before initBeepSound runs.
     */
    private boolean playBeep;
    private boolean resumed;
    /**
     * This rewinds the player to position 0 after each beep, so the one prepared player can be
     * started again.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new RewindOnCompletionListener(
            this);
    PrefsHelper settings;
    MainActivity mainActivity;
    /**
     * This is refreshed on each onResume, and dispatchKeyEvent hands it to the surface callbacks
     * by hand.
     */
    SurfaceHolder surfaceHolder;

    /**
     * 初始化声音
     */
    private void initBeepSound() {
        // The player is built only once, so a player left from an earlier resume is kept until
        // onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(3);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException cause) {
                // On an IO failure the player is set back to null, so the next initBeepSound call
                // tries to build it again.
                mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any IO or runtime failure while opening the driver just returns, which leaves the
        // preview without a camera.
        try {
            CameraFrameManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        if (decodeHandler == null) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back restarts the camera in a fixed order: close the driver, clear hasSurface,
                // let onResume re-add the callback, then surfaceCreated reopens the driver because
                // hasSurface is now false.
                onPause();
                surfaceDestroyed(surfaceHolder);
                onResume();
                initBeepSound();
                surfaceCreated(surfaceHolder);
                break;
            default:
                break;
        }
        // The event still reaches super afterwards, so the default back handling follows the
        // restart.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.capture_main);
        settings = new PrefsHelper(CaptureActivity.this);
        mainActivity = new MainActivity();
        // The camera manager must be initialised with the application context before any
        // openDriver call.
        CameraFrameManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        resultView = (TextView) findViewById(R.id.txtResult);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        this.inactivityTimer.shutdown();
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
        // Because the driver is closed on every pause, each onResume must reopen it, either
        // directly or through surfaceCreated.
        CameraFrameManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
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
        resumed = true;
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

}
