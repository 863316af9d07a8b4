/*
 * System tab built on MessageManager's notice list. setupList styles the list, binds a
 * SystemMessageAdapter, adds a row-tap listener and sets the empty text. syncFromServer dispatches
 * types "1" and "7" into the notice list, which are the two kinds the adapter draws.
 * collectUnreadIds lists the ids of the notices whose state is 0.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.graphics.drawable.ColorDrawable;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

public class SystemListFragment extends MessageListFragment {
    @Override
    protected void setupList() {
        // setPadding and setDividerHeight take pixels, so the 21 left padding and the 1 divider
        // height do not scale with screen density.
        listView.setPadding(21, 0, 0, 0);
        listView.setDivider(new ColorDrawable(0xffd0cfcb));
        listView.setDividerHeight(1);
        items = MessageManager.getInstance().getNotices();
        adapter = new SystemMessageAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SystemItemClickListener(this));

        emptyText = LeshangxueApplication.getInstance().getResources().getString(R.string.message_system_empty);
        updateEmptyView();
    }

    @Override
    public boolean syncFromServer() {
        boolean flag = MessageManager.getInstance().dispatch(new String[]{
                        "1",
                        "7"
                },
                MessageManager.getInstance().getNotices());
        Logger.logDebug("MessageSystem", "size:" + MessageManager.getInstance().getNotices().size() + ",flag:" + flag);
        return flag;
    }

    @Override
    public int collectUnreadIds(ArrayList<Integer> result) {
        // The list is cleared first, so the count returned covers only unread notices.
        result.clear();
        for (BaseMessageItem item : MessageManager.getInstance().getNotices()) {
            if (item.getState() == 0) {
                result.add(item.getId());
            }
        }
        return result.size();
    }
}
