/*
 * Background fetch of the favorites list that stores the raw server reply in the activity's
 * responseJson and then notifies the activity's handler with the request type.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class MyFavoriteLoadThread extends Thread {
    final MyFavoriteActivity activity;
    private int requestType;

    public MyFavoriteLoadThread(MyFavoriteActivity a, int type) {
        activity = a;
        requestType = type;
    }

    @Override
    public void run() {
        ConnectionManager manager = ConnectionManager.getInstance();
        int base = 0;
        // Type 2 fetches the next page, starting after the last loaded item's collection id; any
        // other type, or an empty or null list, starts from base 0.
        if (requestType == 2 && activity.favorites != null && activity.favorites.size() > 0) {
            base = ((QuestionItem) activity.favorites.get(activity.favorites.size() - 1)).getCollectionId();
        }
        // The reply is stored before the message is sent, so it is already in place when
        // handleResult runs on the main thread.
        activity.responseJson = manager.getFavorites(base);
        Message msg = new Message();
        msg.what = 1793;
        msg.arg1 = requestType;
        activity.handler.sendMessage(msg);
    }
}
