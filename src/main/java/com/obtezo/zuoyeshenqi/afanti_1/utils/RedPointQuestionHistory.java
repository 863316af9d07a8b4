/*
 * Question history red point. onClear opens the video_storage database for the current user ID,
 * passes its unread item count to setRedCount, and closes the database.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

public class RedPointQuestionHistory extends RedPointItem {
    public RedPointQuestionHistory(RedPointClearMode strategy) {
        super(strategy);
        spKey = "SPKEY_REDPOINT_QUESTION_HISTORY";
    }

    @Override
    public void onClear() {
        DatabaseHelper instance = DatabaseHelper.initialize(LeshangxueApplication.getInstance(),
                                                            "video_storage", UserInfo.getInstance().userID);
        setRedCount(instance.countUnreadItems());
        instance.closeDatabase();
    }
}
