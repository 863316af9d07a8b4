/*
 * Infers keyboard visibility from layout passes on QuestionDetailActivity and clears the reply
 * target once the keyboard has closed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class QuestionDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDetailActivity activity;
    final View view;
    QuestionDetailLayoutListener(QuestionDetailActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = view.getRootView().getHeight() - view.getHeight();
        Logger.logDebug("QuestionDetailActivity", "HEIGHT: " + view.getRootView().getHeight() + " :: "+ view.getHeight());
        // The keyboard counts as closed when the gap is under 20% of the root height. With a 1000
        // px root, a 150 px gap means closed and 300 px means open. Clearing needs keyboardOpen to
        // have been set by an earlier open pass.
        if (heightDiff < (int) (view.getRootView().getHeight() * 0.2)) {
            if (activity.adapter != null && activity.keyboardOpen) {
                activity.clearReplyTarget();
            }
        } else {
            activity.keyboardOpen = true;
        }
    }
}
