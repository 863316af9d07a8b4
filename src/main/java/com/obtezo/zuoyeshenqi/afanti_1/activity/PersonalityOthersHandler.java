/*
 * Main-thread side of LoadOthersInfoRunnable: message 1814, sent after the runnable has stored
 * resultJson, calls processResult on the activity; other codes are ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

class PersonalityOthersHandler extends Handler {
    final PersonalityOthersActivity activity;

    PersonalityOthersHandler(PersonalityOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1814:
                activity.processResult();
                break;
        }
    }
}
