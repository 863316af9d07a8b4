package com.cylelia.quyixian.activity;

class ArrangeDetailLoadRunnable implements Runnable {
    final ArrangeDetailResponseListener parent;

    ArrangeDetailLoadRunnable(ArrangeDetailResponseListener arrangeDetailResponseListener) {
        parent = arrangeDetailResponseListener;
    }

    @Override
    public void run() {
        parent.activity.handler.sendEmptyMessage(1);
    }
}
