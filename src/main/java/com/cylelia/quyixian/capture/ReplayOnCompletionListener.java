/*
 * When playback ends, rewinds the player to position zero so that a later start plays from the
 * beginning.
 */
package com.cylelia.quyixian.capture;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    ReplayOnCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
