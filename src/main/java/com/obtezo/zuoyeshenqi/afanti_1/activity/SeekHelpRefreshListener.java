package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class SeekHelpRefreshListener implements p<ListView> {

    final SeekHelpActivity activity;

    SeekHelpRefreshListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g<ListView> listViewG) {
        if (!activity.loading) {
            activity.loadFriends(1);
        }
    }

    @Override
    public void b(g<ListView> listViewG) {
        // Ignored while loading. With a null or empty list there is no last user to page from, so
        // mode 1 is used.
        if (!activity.loading) {
            if (activity.users == null || activity.users.size() <= 0) {
                activity.loadFriends(1);
            } else {
                activity.loadFriends(2);
            }
        }
    }
}
