package com.cylelia.quyixian.capture;

import android.media.MediaPlayer;

/**
 * Serves CaptureActivity's single beep player, which is reused for every scan.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    RewindOnCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the beep has finished playing, rewind to queue up another one.
        mediaPlayer.seekTo(0);
    }

}
