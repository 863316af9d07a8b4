/*
 * Click handler on the guide pager that only logs the current page index at error level; it
 * changes no state and does not navigate.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class GuidePagerClickListener implements View.OnClickListener
{
    final GuideActivity	activity;
    final ViewPager		pager;

    GuidePagerClickListener(GuideActivity activity, ViewPager pager)
    {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onClick(View v)
    {
        Logger.logError("CLICKING PAGER", pager.getCurrentItem() + "");
    }
}
