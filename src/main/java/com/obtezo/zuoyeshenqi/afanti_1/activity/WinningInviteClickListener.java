/*
 * Click listener on the winning screen that opens the share panel as type 2, so the panel shows
 * the activity's verification value as the red-packet code.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class WinningInviteClickListener implements  View.OnClickListener {

    final LotteryWinningActivity activity;

    WinningInviteClickListener(LotteryWinningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SharePannelDialog shareFragment = SharePannelDialog.newInstance("邀请好友", 2,activity.verification);
        shareFragment.show(activity.getSupportFragmentManager(), "share_in_main");
    }
}
