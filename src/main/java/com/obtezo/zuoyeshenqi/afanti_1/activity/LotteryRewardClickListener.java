/*
 * Click listener that opens LotteryRewardActivity and passes the activity's totalText under the
 * key QQNumber.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LotteryRewardClickListener implements View.OnClickListener {

    final LotteryRecordActivity activity;

    LotteryRewardClickListener(LotteryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LotteryRewardActivity.class);
        Bundle bundle = new Bundle();
        // totalText is written by QqInfoTask on a background thread, so it holds whatever value it
        // had before until that request returns.
        bundle.putString("QQNumber", activity.totalText);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
