/*
 * Main-thread handler for the change-training screen. Message 0 renders the question HTML into one
 * web view, and the answer plus explanation into another, all taken from the activity's trainInfo.
 * Every other message code is ignored, and trainInfo must be populated before message 0 is sent.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;

class ChangeTrainHandler extends Handler {
    final ChangeTrainActivity activity;

    ChangeTrainHandler(ChangeTrainActivity changeTrainActivity) {
        super();
        activity = changeTrainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
            case 0:
                activity.questionView.loadDataWithBaseURL(null,activity.trainInfo.getInfo().getQ(),"text/html","utf-8",null);
                activity.answerView.getSettings().setDefaultTextEncodingName("UTF-8");
                // Colour value 0 is fully transparent, so the layout behind the answer view shows
                // through.
                activity.answerView.setBackgroundColor(0);
                // The answer and explanation are concatenated, each after its own label, into one
                // HTML string.
                activity.answerView.loadDataWithBaseURL(null,
                        "答案："+activity.trainInfo.getInfo().getA()+"解析："+activity.trainInfo.getInfo().getS(), "text/html", "utf-8", null);
                break;
        }
    }

}
