/*
 * Keeps the action bar tab in step with the pager: swiping to a page selects the tab at the same
 * index, mirroring MessageTabListener.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

class MessagePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final MessageActivity activity;

    MessagePageChangeListener(MessageActivity a) {
        activity = a;
    }

    @Override
    public void onPageSelected(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
    }
}
