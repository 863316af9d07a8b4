/*
 * Click handler that moves from the guide to LoginActivity through the guide screen's
 * startNextActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class GuideLoginClickListener implements View.OnClickListener
{
    final GuideActivity	activity;

    GuideLoginClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startNextActivity(LoginActivity.class);
    }
}
