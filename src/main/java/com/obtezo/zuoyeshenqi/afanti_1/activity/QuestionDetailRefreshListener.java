package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * Both callbacks reload comments: a passes mode 1 and b passes mode 2 straight to loadData.
 */
class QuestionDetailRefreshListener implements p<ListView> {
    final QuestionDetailActivity activity;

    QuestionDetailRefreshListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(g<ListView> refreshView) {
        activity.loadData(1);
    }

    @Override
    public void b(g<ListView> refreshView) {
        activity.loadData(2);
    }
}
