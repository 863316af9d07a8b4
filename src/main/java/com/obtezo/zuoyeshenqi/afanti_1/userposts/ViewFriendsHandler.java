/*
 * Receives the load-finished message on the handler's thread and applies it to the fragment.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.os.Handler;
import android.os.Message;

class ViewFriendsHandler extends Handler {
    final ViewFriendsFragment fragment;

    ViewFriendsHandler(ViewFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 716 carries the direction in arg1; loading is cleared only after loadFriends has
        // applied the response.
        switch (msg.what) {
            case 716: {
                int direction = msg.arg1;
                fragment.loadFriends(direction);
                fragment.loading = false;
                break;
            }

        }
    }

}
