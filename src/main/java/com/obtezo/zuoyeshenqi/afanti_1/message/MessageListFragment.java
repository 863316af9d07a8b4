/*
 * Base class for the message tabs. onAttach keeps the host MessageActivity, and onCreateView
 * inflates the shared layout, binds the list and empty views, then calls the subclass's setupList,
 * which fills items, adapter and emptyText. refreshView and updateEmptyView redraw from that items
 * list. findUnread gives the host the position of the next unread row.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

public abstract class MessageListFragment extends Fragment {
    protected MessageActivity activity;

    protected String emptyText;

    protected MessageAdapterBase adapter;
    protected ArrayList<BaseMessageItem> items;
    protected ListView listView;
    protected TextView emptyView;

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lvFragmentMessage);
        emptyView = (TextView) view.findViewById(R.id.tvFragmentMessageEmpty);
    }

    /**
     * The adapter is skipped until setupList has set it and items, but the empty view is updated
     * every time.
     */
    public void refreshView() {
        if (adapter != null && items != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    protected abstract void setupList();

    public abstract boolean syncFromServer();

    public int count() {
        return items.size();
    }

    /**
     * Searches around the list from start and returns the index of the first item whose state is
     * 0. It returns 0 when items is null or nothing is unread. Example: with 4 items and start 6,
     * it checks indexes 2, 3, 0 and 1, then stops. With an empty list the modulo throws, and the
     * exception is logged before 0 is returned.
     */
    public int findUnread(int start) {
        int result = 0;
        if (items == null) return result;
        try {
            int current = start % items.size();
            do {
                if (items.get(current).getState() == 0) {
                    result = current;
                    break;
                } else {
                    current = (current + 1) % items.size();
                }
            } while ((current - start) % items.size() != 0);
        } catch (Exception e) {
            Logger.logVerbose("MessageFragment", "error," + e);
        }
        return result;
    }

    public abstract int collectUnreadIds(ArrayList<Integer> result);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initViews(view);
        // setupList runs after initViews, so listView and emptyView are already bound when the
        // subclass attaches its adapter.
        setupList();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a MessageActivity, the cast fails, the error is logged and activity
        // stays unset.
        try {
            this.activity = (MessageActivity) activity;
            Logger.logDebug("MessageActivity", "attached " + activity.getClass().getName());
        } catch (Exception e) {
            Logger.logVerbose("MessageFragment", "error, " + e);
        }
    }

    public void updateEmptyView() {
        // An empty list shows the empty view only after emptyText has been set. Until then the
        // view is left as it is.
        if (items == null || items.size() <= 0) {
            if (emptyText != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(emptyText);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void scrollToPosition(int position) {
        Logger.logDebug("MessageActivity", "to position:" + position);
        listView.smoothScrollToPosition(position);
    }
}
