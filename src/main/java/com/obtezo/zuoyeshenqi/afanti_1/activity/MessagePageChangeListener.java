package com.obtezo.zuoyeshenqi.afanti_1.activity;

class MessagePageChangeListener extends android.support.v4.view.cb {
    final MessageActivity activity;

    MessagePageChangeListener(MessageActivity a) {
        activity = a;
    }

    @Override
    public void a(int position) {
        activity.actionBar.b(position);
    }
}
