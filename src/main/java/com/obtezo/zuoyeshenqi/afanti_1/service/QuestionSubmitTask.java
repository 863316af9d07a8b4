/*
 * Collects the searchResultQuestionId of every entry in QuestionCache.answerQuestionMap and asks
 * the server for image-search results on them. A non-null response goes to ObtezoService through
 * responseJson and a 1814 message on pollHandler. Every path that posts nothing resets
 * service.fetching to false.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class QuestionSubmitTask implements Runnable {
    final ObtezoService service; // parent service

    QuestionSubmitTask(ObtezoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();

        StringBuilder builder = new StringBuilder();
        for (Integer key : QuestionCache.answerQuestionMap.keySet()) {
            builder.append(QuestionCache.answerQuestionMap.get(key).searchResultQuestionId + "#");
        }
        // An empty map leaves the builder empty, so there is nothing to query.
        if (builder.length() <= 0) {
            Logger.logError("Obtezo service", "Question map is empty");
            service.fetching = false;
            return;
        }
        // Drops the trailing '#', so ids 12 and 34 become "12#34".
        builder.deleteCharAt(builder.length() - 1);
        String key = new String(builder);
        service.responseJson = connectionManager.getImageSearchResult(service.getApplicationContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).getString("INSTALL_ID", null)
                , key, QuestionCache.answerQuestionMap.size());
        if (service.responseJson != null) {
            service.pollHandler.sendEmptyMessage(1814);
        } else
            service.fetching = false;
    }
}
