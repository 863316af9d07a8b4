/*
 * Click handler that ends the guide through finishGuide, the same call a leftward fling on the
 * last page makes.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener
{
    final GuideActivity	activity;

    GuideNextClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finishGuide();
    }
}
