/*
 * Fixed three-page adapter for MessageActivity's pager, holding question, reply and system message
 * lists at indices 0, 1 and 2. The fragments are created once in the constructor and reused, so
 * the same instances receive the bulk pauseAll and resumeAll calls and are reached directly
 * through fragments by MessageTabListener.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti_1.message.MessageListFragment;
import com.obtezo.zuoyeshenqi.afanti_1.message.QuestionListFragment;
import com.obtezo.zuoyeshenqi.afanti_1.message.ReplyListFragment;
import com.obtezo.zuoyeshenqi.afanti_1.message.SystemListFragment;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MessagePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Index order must match the action bar tabs, because tab positions are used directly as
     * indices into this array.
     */
    MessageListFragment[] fragments;
    final MessageActivity activity;

    public MessagePagerAdapter(MessageActivity a, android.support.v4.app.FragmentManager fm) {
        super(fm);
        fragments = new MessageListFragment[3];
        activity = a;
        fragments[0] = new QuestionListFragment();
        fragments[1] = new ReplyListFragment();
        fragments[2] = new SystemListFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Logger.logDebug("MessageActivity", "getItem:" + position);
        // Positions outside 0 to 2 are logged and yield null.
        if (position >= 0 && position <= 2) {
            return fragments[position];
        } else {
            Logger.logVerbose("MessageActivity", "imporsible:" + position);
            return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Runs over all three fragments in index order; every slot must be filled, which the
     * constructor ensures.
     */
    public void pauseAll() {
        for (int i = 0; i < fragments.length; ++i) {
            fragments[i].refreshView();
        }
    }

    /**
     * Each fragment pulls fresh data from the server, in index order.
     */
    public void resumeAll() {
        for (int i = 0; i < fragments.length; ++i) {
            fragments[i].syncFromServer();
        }
    }
}
