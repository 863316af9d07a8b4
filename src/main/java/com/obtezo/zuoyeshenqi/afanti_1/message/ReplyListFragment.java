/*
 * Reply tab built on MessageManager's reply list. setupList binds that list to a MyReplyAdapter,
 * adds a row-tap listener and sets the empty text. syncFromServer has the manager dispatch types
 * "4" and "5" into the same list. collectUnreadIds lists the ids of the items whose state is 0.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

public class ReplyListFragment extends MessageListFragment {

    @Override
    protected void setupList() {
        items = MessageManager.getInstance().getReplies();
        adapter = new MyReplyAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReplyItemClickListener(this));

        emptyText = LeshangxueApplication.getInstance().getResources().getString(R.string.message_reply_empty);
        updateEmptyView();
    }

    @Override
    public boolean syncFromServer() {
        boolean flag = MessageManager.getInstance().dispatch(new String[]{
                        "4",
                        "5"},
                MessageManager.getInstance().getReplies());
        Logger.logDebug("MyReply", "size:" + MessageManager.getInstance().getReplies().size() + "flag:" + flag);
        return flag;
    }

    @Override
    public int collectUnreadIds(ArrayList<Integer> result) {
        // The list is cleared first, so it holds only this tab's unread ids and the return value
        // is their count.
        result.clear();
        for (BaseMessageItem item : MessageManager.getInstance().getReplies()) {
            if (item.getState() == 0) {
                result.add(item.getId());
            }
        }
        return result.size();
    }
}
