/*
 * Handles the guide's start button by first saving the first-run flag, then opening login.
 */
package com.cylelia.quyixian.adapter;

import android.view.View;

class StartButtonListener implements View.OnClickListener {
    final GuideAdapter guide;

    StartButtonListener(GuideAdapter guideAdapter) {
        this.guide = guideAdapter;
    }

    @Override
    public void onClick(View v) {
        this.guide.markFirstIn();
        this.guide.gotoLogin();
    }
}
