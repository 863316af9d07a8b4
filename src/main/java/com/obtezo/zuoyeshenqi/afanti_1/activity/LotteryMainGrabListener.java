/*
 * Click listener on the main lottery screen that starts LotteryGrabActivity, passing an empty
 * string as the verification extra in the intent's bundle.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LotteryMainGrabListener
        implements View.OnClickListener {

    final LotteryMainActivity activity;

    LotteryMainGrabListener(final LotteryMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        intent = new Intent(this.activity, LotteryGrabActivity.class);
        final Bundle mBundle = new Bundle();
        mBundle.putString("verification", "");
        intent.putExtras(mBundle);
        this.activity.startActivity(intent);
    }
}
