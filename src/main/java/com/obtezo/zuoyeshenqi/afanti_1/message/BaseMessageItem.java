/*
 * Holds the fields every message row shares, copied from a MessageRecord at construction, and
 * defines how a message is marked read. markRead has the subclass gather ids through collectUnread
 * and passes them to ReadStateManager only when collectUnread returns true. attach lets each
 * subclass choose which list it joins.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;

import java.util.ArrayList;

public abstract class BaseMessageItem {
    protected int state;
    protected int id;
    protected long time;
    protected int kind;
    protected ArrayList<BaseMessageItem> items;

    public BaseMessageItem(MessageRecord message) {
        this.state = message.getReaded();
        this.id = message.getMessageId();
        this.time = message.getSendTime();
        this.kind = message.getMessageType();
    }

    public abstract void attach(MessageManager manager, boolean inverted);

    /**
     * A false result means nothing was marked, so ReadStateManager is never called with an empty
     * batch.
     */
    public boolean markRead() {
        ArrayList<Integer> ids = new ArrayList<>();
        boolean flag = collectUnread(ids);
        if (flag) {
            ReadStateManager.getInstance().addReadIds(ids);
        }
        return flag;
    }

    protected abstract boolean collectUnread(ArrayList<Integer> readIds);

    public int getState() {
        return state;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getKind() {
        return kind;
    }
}
