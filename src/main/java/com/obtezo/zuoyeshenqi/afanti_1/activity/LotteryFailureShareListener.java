/*
 * Shows the share panel dialog with the invite-friends title, the value 3 and an empty string,
 * under the fragment tag share_in_main.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class LotteryFailureShareListener
        implements View.OnClickListener {

    final LotteryFailureActivity activity;

    LotteryFailureShareListener(final LotteryFailureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        SharePannelDialog.newInstance("邀请好友", 3, "").show(this.activity.getSupportFragmentManager(), "share_in_main");
    }
}
