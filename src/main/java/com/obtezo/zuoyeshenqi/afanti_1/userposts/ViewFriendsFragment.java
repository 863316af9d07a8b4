/*
 * Shows the LIKE or FUNS list of users related to the host activity's shown user, with pull to
 * refresh at both ends. requestFriends sets loading and runs FriendsLoadRunnable, which stores the
 * raw response in responseJson and posts message 716. ViewFriendsHandler then calls loadFriends,
 * which parses the response into friends, updates the empty text and the adapter, and ends the
 * pull; the handler then clears loading. Direction 1 replaces the list, and direction 2 appends to
 * it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.FriendsAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoadMoreScrollListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewFriendsFragment extends Fragment {

    private PullToRefreshListView listView;
    private TextView emptyView;

    /**
     * Created on first load and afterwards only cleared or appended to, so the adapter built
     * around it stays in step.
     */
    ArrayList<User> friends;

    ViewFriendsActivity activity;
    private FriendsAdapter adapter;

    private LoadMoreScrollListener loader;
    User currentUser;

    /**
     * Written by FriendsLoadRunnable and read later by parseFriends; volatile makes a write from
     * another thread visible.
     */
    volatile String responseJson;
    FriendsListMode mode;
    /**
     * Set by requestFriends and cleared by the handler; while it is true the refresh listener
     * ignores pulls.
     */
    boolean loading = false;

    Handler handler = new ViewFriendsHandler(this);

    private void initLoader() {
        loader = new LoadMoreScrollListener(listView);

    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new FriendItemClickListener(this));
    }

    private void setRefreshListener() {
        listView.setOnRefreshListener(new FriendsRefreshListener(this));
    }

    private void setupAdapter() {
        Logger.logDebug("ViewFriendsFragment", "settingAdapter, mode is " + mode);
        if (getActivity() == null) {
            Logger.logWarning("ViewFriendsFragment", "settingAdapter, context is null");
            return;
        }
        if (adapter == null) {
            adapter = new FriendsAdapter(friends, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void onModeChanged() {
    }

    private void onEmptyResponse() {
    }

    void loadFriends(int direction) {
        setEmptyViewVisible(false);
        if (friends == null) {
            friends = new ArrayList<>();
        }
        // Only a fresh load closes the progress dialog opened in onCreateView.
        if (direction == 1 && activity != null) {
            activity.hideProgressDialog();
        }
        parseFriends(friends, direction);
        if (friends == null || friends.size() == 0) {
            setEmptyViewVisible(true);
        }
        setupAdapter();
        listView.onRefreshComplete();
    }

    /**
     * Acts only on status 0 as read by StatusDecoder. Element 1 of the response array is a string
     * holding the user array, and each entry becomes a User. Direction 1 clears the list first,
     * and direction 2 appends. Other statuses leave the list untouched, and an exception midway
     * keeps the users already added.
     */
    private void parseFriends(ArrayList<User> list, int direction) {
        // A null response on a fresh load returns before any parsing, leaving the current list
        // shown.
        if (responseJson == null && direction == 1) {
            onEmptyResponse();
            return;
        }

        int status = StatusDecoder.getFirstStatus(responseJson);
        if (status == 0) {
            if (direction == 1) {
                friends.clear();
            }
            try {
                String realResult = new JSONArray(responseJson).getString(1);
                JSONArray jsonArray = new JSONArray(realResult);
                int size = jsonArray.length();
                // An empty batch skips resetLoading, so the load-more listener is left as it was.
                if (size > 0) {
                    loader.resetLoading();
                }
                for (int i = 0; i < size; i++) {
                    User user = new User();
                    JSONObject result = new JSONObject(jsonArray.getString(i));
                    user.initFromFriendsListJson(result);
                    friends.add(user);
                }
            } catch (Exception e) {
                Logger.logVerbose("ViewFriendsFragment", "getUsersFromResult, error : " + e.toString());
            }
        }
    }

    private void setEmptyViewVisible(boolean empty) {
        if (empty) {
            // With no mode set, the text is left unchanged but is still shown.
            if (mode == FriendsListMode.LIKE) {
                emptyView.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.like_empty));
            } else if (mode == FriendsListMode.FUNS) {
                emptyView.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.fans_empty));
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        setItemClickListener();
        setRefreshListener();
        initLoader();
    }

    void requestFriends(int direction) {
        loading = true;
        // Returns at once; the result arrives later through the handler.
        ConnectionManager.getInstance().runAsync(new FriendsLoadRunnable(this, direction));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_friends, container, false);
        emptyView = (TextView) view.findViewById(R.id.tvFragmentViewFriendsEmpty);
        listView = (PullToRefreshListView) view.findViewById(R.id.lvFragmentViewFriends);
        // BOTH enables the pull-down and pull-up paths handled by FriendsRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        bindListeners();
        if (activity != null) {
            activity.showProgressDialog();
        }
        requestFriends(1);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a ViewFriendsActivity leaves activity and currentUser null, so
            // the dialogs are skipped and requests use user id 0.
            this.activity = (ViewFriendsActivity) activity;
            currentUser = this.activity.getShownUser();
        } catch (Exception e) {
            Logger.logVerbose("ViewFriendsFragment", "this is impossible, error: " + e.toString());
        }
    }

    public void setMode(FriendsListMode mode) {
        this.mode = mode;
        onModeChanged();
    }
}
