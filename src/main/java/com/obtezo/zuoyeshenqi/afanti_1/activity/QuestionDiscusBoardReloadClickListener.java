/*
 * Retry button for the discussion board: shows a loading progress message, then calls the
 * no-argument loadData rather than passing a mode.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class QuestionDiscusBoardReloadClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardReloadClickListener(QuestionDiscusBoardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress("加载中...");
        activity.loadData();
    }
}
