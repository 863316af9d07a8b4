/*
 * Watches layout passes on the discussion board to tell when the soft keyboard closes, and then
 * clears the reply target.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class QuestionDiscusBoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDiscusBoardActivity activity;
    final View view;
    QuestionDiscusBoardLayoutListener(QuestionDiscusBoardActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = view.getRootView().getHeight() -view.getHeight();
        Logger.logDebug("QuestionDiscusBoardActivity", "HEIGHT: " + view.getRootView().getHeight() + " :: "+ view.getHeight());
        // The threshold is 15% of the root height: with a 2000 px root, a gap under 300 px counts
        // as closed. replyTargeted must have been set by an earlier open pass before clearing
        // happens.
        if (heightDiff < (int) (view.getRootView().getHeight() * 0.15)) {
            if (activity.commentAdapter != null && activity.replyTargeted) {
                activity.clearReplyTarget();
            }
        } else {
            activity.replyTargeted = true;
        }
    }
}
