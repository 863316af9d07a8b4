/*
 * Retry button for question detail: shows a loading progress message, then reloads comments with
 * mode 1, the same mode pull-down uses.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class QuestionDetailReloadClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    QuestionDetailReloadClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress("加载中...");
        activity.loadData(1);
    }
}
