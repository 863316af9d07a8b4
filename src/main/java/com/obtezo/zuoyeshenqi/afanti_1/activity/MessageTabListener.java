/*
 * Action bar tab listener for MessageActivity: selecting a tab moves the pager to that page, and
 * reselecting the current tab jumps its list to the next unread entry.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MessageTabListener implements android.app.ActionBar.TabListener {
    final MessageActivity activity;

    MessageTabListener(MessageActivity a) {
        activity = a;
    }

    @Override
    public void onTabSelected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        activity.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        Logger.logDebug("MessageActivity", "unselected:" + tab.getPosition());
    }

    @Override
    public void onTabReselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
        Logger.logDebug("MessageActivity", "reselected:" + tab.getPosition());
        // unreadCounts keeps, per tab, the last position jumped to; reselecting advances from
        // there and wraps, e.g. count 5 and stored 4 gives (4+1)%5 = 0, then findUnread(0) picks
        // the target.
        int count = activity.pagerAdapter.fragments[tab.getPosition()].count();
        // An empty list is skipped, which also avoids a modulo by zero.
        if (count > 0) {
            int current = (activity.unreadCounts.get(tab.getPosition()) + 1) % count;
            current = activity.pagerAdapter.fragments[tab.getPosition()].findUnread(current);
            activity.unreadCounts.set(tab.getPosition(), current);
            activity.pagerAdapter.fragments[tab.getPosition()].scrollToPosition(current);
        }
    }
}
