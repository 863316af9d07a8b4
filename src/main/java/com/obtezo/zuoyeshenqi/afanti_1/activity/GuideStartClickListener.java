/*
 * Click handler that moves from the guide to RegisterActivity through the guide screen's
 * startNextActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener
{
    final GuideActivity	activity;

    GuideStartClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startNextActivity(RegisterActivity.class);

    }
}
