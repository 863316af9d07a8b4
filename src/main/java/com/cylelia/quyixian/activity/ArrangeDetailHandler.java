/*
 * Updates ArrangeDetailActivity's views from the activity's own fields, and keeps no state of its
 * own. arrangeInfo must already be set when message 1 arrives. answerInfo, read at that moment,
 * decides whether the answer area changes at all. When answerInfo is null, only the question is
 * loaded.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 1: shows the question, and once the answer has been fetched, its answer and analysis (or
 * "暂无内容" when the reply has none).
 */
class ArrangeDetailHandler extends Handler {
    final ArrangeDetailActivity activity;

    ArrangeDetailHandler(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 题目
                activity.questionView.loadDataWithBaseURL(null, activity.arrangeInfo.getQuestion(),
                        "text/html", "UTF-8", null);
                // 答案与解析
                if (activity.answerInfo != null) {
                    // A reply object whose Info is null means there is no answer to show, so the
                    // empty placeholder takes the answer pane's place.
                    if (activity.answerInfo.getInfo() != null) {
                        activity.answerWebView.loadDataWithBaseURL(null,
                                activity.answerInfo.getInfo().getAns(), "text/html", "UTF-8", null);
                        activity.analysisWebView.loadDataWithBaseURL(null,
                                activity.answerInfo.getInfo().getAna(), "text/html", "UTF-8", null);
                        activity.answerLayout.setVisibility(View.VISIBLE);
                        activity.nullLayout.setVisibility(View.GONE);
                    } else {
                        activity.answerLayout.setVisibility(View.GONE);
                        activity.nullLayout.setVisibility(View.VISIBLE);
                    }
                    // The remark box is closed in both cases. The click listener hides the answer
                    // and the placeholder when it opens the remark box, so only one of them shows
                    // at a time.
                    activity.remarkLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
