/*
 * Lets a fling on the last guide page finish the guide.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final GuideActivity	activity;

    GuideGestureListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The fling must be more horizontal than vertical and cover at least 100 pixels. Only a
        // right-to-left fling finishes the guide, for example x going from 400 to 250. A
        // left-to-right fling returns false.
        if(activity.currentPage == 3 && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY() )) && ((e1.getX() - e2.getX()) <= -100 || (e1.getX() - e2.getX()) >= 100))
        {
            if(e1.getX() - e2.getX() >= 100)
            {
                activity.finishGuide();
                return true;
            }
        }
        return false;
    }
}
