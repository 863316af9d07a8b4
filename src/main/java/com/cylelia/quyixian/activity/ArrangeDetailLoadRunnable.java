/*
 * Posts message code 1 to the arrange-detail activity's handler from whatever thread runs it, so
 * the handler's own thread does the follow-up work. The second constructor wraps the activity in a
 * fresh response listener only to reach it.
 */
package com.cylelia.quyixian.activity;

class ArrangeDetailLoadRunnable implements Runnable {
    final ArrangeDetailResponseListener parent;

    ArrangeDetailLoadRunnable(ArrangeDetailResponseListener arrangeDetailResponseListener) {
        parent = arrangeDetailResponseListener;
    }

    ArrangeDetailLoadRunnable(ArrangeDetailActivity arrangeDetailActivity) {
        this(new ArrangeDetailResponseListener(arrangeDetailActivity));
    }

    @Override
    public void run() {
        parent.activity.handler.sendEmptyMessage(1);
    }
}
