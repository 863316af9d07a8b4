/*
 * Keeps the guide screen's controls in step with the selected page of a four-page guide. Only the
 * single-argument callback does any work.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final GuideActivity	activity;

    GuidePageChangeListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    // called with the newly selected page
    @Override
    public void onPageSelected(int position)
    {
        // GuideGestureListener also reads currentPage and finishes the guide only when it is 3.
        activity.currentPage = position;
        if(activity.currentPage == 3)
        {
            activity.startButton.setVisibility(View.VISIBLE);
            // On the last page, the start button always appears; the login layout appears only
            // when the tag string does not contain "zhuoyue".
            if(!(activity.getResources().getString(R.string.tag).contains("zhuoyue")))
                activity.loginLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.startButton.setVisibility(View.GONE);
            activity.loginLayout.setVisibility(View.GONE);
        }
        // The loop bound is fixed at 4, so indicatorPoints needs four views; position 2 marks the
        // third point as current.
        for(int i = 0; i < 4; i++)
           if(position == i)
                activity.indicatorPoints.get(i).setImageResource(R.drawable.point_current);
            else
                activity.indicatorPoints.get(i).setImageResource(R.drawable.point_unselected);
    }

}
