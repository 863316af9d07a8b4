/*
 * Adapts a fixed list of prebuilt views to a ViewPager. instantiateItem adds the view at that
 * position to the container and returns the same object as the page key, so isViewFromObject is an
 * identity check and destroyItem removes that view again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the guide's fixed page views, one page per view.
 */
class GuidePagerAdapter extends PagerAdapter {
    final List<View> pages;

    GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this view must be removed in destroyItem before the
        // pager asks for this position again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
