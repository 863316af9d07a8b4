/*
 * Main-thread end of the favorites load: MyFavoriteLoadThread posts message 1793 with the request
 * type in arg1, and this handler passes that type to handleResult; other codes are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class MyFavoriteHandler extends Handler {
    final MyFavoriteActivity activity;

    MyFavoriteHandler(MyFavoriteActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1793:
                activity.handleResult(msg.arg1);
                break;
            default:
                break;
        }
    }
}
