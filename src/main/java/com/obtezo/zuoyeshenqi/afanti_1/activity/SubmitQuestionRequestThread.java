/*
 * Sends the built post to the server on its own thread, then reports back through the activity's
 * handler. With directSubmit set, it posts directly with the image name, the mention ids and a
 * constant 1. Otherwise it submits to the square with the source question, the post and the three
 * string values given to the constructor.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class SubmitQuestionRequestThread extends Thread{
    final SubmitQuestionActivity activity;
    final String value1, value2, value3;

    SubmitQuestionRequestThread(SubmitQuestionActivity activity, String value1, String value2, String value3){
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void run() {
        ConnectionManager cm = ConnectionManager.getInstance();
        if (activity.directSubmit) {
            activity.submitResult = cm.directSubmitPost(activity.post, activity.imageUrl,
                    activity.mentionIds, 1);
        } else {
            activity.submitResult = cm.submitQuestionToSquare(activity.question, activity.post, value1, value2, value3, activity.mentionIds);
        }
        Logger.logDebug("SubmitQuestionActivity:","response = " + activity.submitResult) ;
        // submitResult is stored before the message is sent, so the handler can read it.
        activity.handler.sendEmptyMessage(29025);
    }
}
