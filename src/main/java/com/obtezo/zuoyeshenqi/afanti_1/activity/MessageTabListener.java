package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MessageTabListener implements android.support.v7.a.f {
    final MessageActivity activity;

    MessageTabListener(MessageActivity a) {
        activity = a;
    }

    @Override
    public void a(android.support.v7.a.e tab, android.support.v4.app.ac ft) {
        activity.pager.setCurrentItem(tab.a());
    }

    @Override
    public void b(android.support.v7.a.e tab, android.support.v4.app.ac ft) {
        Logger.logDebug("MessageActivity", "unselected:" + tab.a());
    }

    @Override
    public void c(android.support.v7.a.e tab, android.support.v4.app.ac ft) {
        Logger.logDebug("MessageActivity", "reselected:" + tab.a());
        int count = activity.pagerAdapter.fragments[tab.a()].count();
        if (count > 0) {
            int current = (activity.unreadCounts.get(tab.a()) + 1) % count;
            current = activity.pagerAdapter.fragments[tab.a()].findUnread(current);
            activity.unreadCounts.set(tab.a(), current);
            activity.pagerAdapter.fragments[tab.a()].scrollToPosition(current);
        }
    }
}
