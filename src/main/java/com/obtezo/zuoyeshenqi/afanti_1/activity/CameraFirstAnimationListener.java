/*
 * Shows the toolbar and shutter button when the first entry animation starts. The shutter stays
 * disabled until the animation ends, so no capture can begin mid-animation, and repeats are
 * ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.view.animation.Animation;

class CameraFirstAnimationListener implements Animation.AnimationListener{
    final CameraActivity activity;

    CameraFirstAnimationListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.toolBar.setVisibility(View.VISIBLE);
        activity.shutterButton.setVisibility(View.VISIBLE);
        activity.shutterButton.setEnabled(false);
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.shutterButton.setEnabled(true);
    }
}
