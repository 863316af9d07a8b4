/*
 * Shows the photo-pick button when the second entry animation starts but keeps it disabled. Only
 * when the animation ends does it enable the button and call setToastVisible(true), so both appear
 * at the same moment; repeats are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class CameraSecondAnimationListener implements Animation.AnimationListener{
    final CameraActivity activity;

    CameraSecondAnimationListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {

        Logger.logDebug("anima", "appear_2_start");
        activity.photoPickButton.setVisibility(View.VISIBLE);
        activity.photoPickButton.setEnabled(false);
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        Logger.logDebug("anima", "appear_2_end");
        activity.setToastVisible(true);
        activity.photoPickButton.setEnabled(true);
    }
}
