/*
 * Runs when a system-list row is tapped and branches on the kind that SystemMessageAdapter passed
 * in. Kind 7 opens the friends page for the item. Kind 1 marks the item read, refreshes the
 * activity's tab counts and opens the message only when its target activity id is non-zero. Any
 * other kind does nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MessageItemClickAction implements ClickAction {
    final SystemMessageAdapter adapter;
    private int type;
    private BaseMessageItem item;
    private TextView text;

    public MessageItemClickAction(SystemMessageAdapter adapter, int type, BaseMessageItem item, TextView text) {
        this.adapter = adapter;
        this.type = type;
        this.item = item;
        this.text = text;
    }

    @Override
    public void onAction() {
        Logger.logDebug("MessageSystem", "item click, type:" + type);
        if (type == 7) {
            adapter.openFriendsPage(item);
        } else if (type == 1) {
            item.markRead();
            ((MessageActivity) adapter.activity).refreshTabCounts();
            if (((SystemMessage) item).getTargetActivityId() != 0) {
                MessageNavigator.openMessage(item, adapter.activity);
            }
        }
    }
}
