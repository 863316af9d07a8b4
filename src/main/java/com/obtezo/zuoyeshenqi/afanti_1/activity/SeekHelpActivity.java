/*
 * Lists the user's friends page by page so that some can be picked. loadFriends runs a
 * LoadListRunnable through ConnectionManager. handleLoadResult then parses responseJson into the
 * shared users list and the parallel friendChecked flags, where a flag is true when the user id
 * appeared in the SELECTED_USERS_ID extra. The adapter is created once over those two lists, so
 * later pages change them in place and only notify. Pull-to-refresh from either end goes to
 * SeekHelpRefreshListener, and pageHelper.resetLoading is called whenever a page has rows.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoadMoreScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 加载好友列表并进行选择
public class SeekHelpActivity extends BaseActivity {

    private TextView emptyView;
    /**
     * Index i flags users.get(i). Both lists are cleared together on page 1 and grow together for
     * each parsed user.
     */
    ArrayList<Boolean> friendChecked;
    ListType loadTask;
    ArrayList<User> users;
    private com.obtezo.zuoyeshenqi.afanti_1.adapter.SeekFriendsAdapter adapter;
    private LoadMoreScrollListener pageHelper;
    private PullToRefreshListView listView;
    private ArrayList<Integer> selectedUserIds;
    User currentUser;
    /**
     * volatile, so a value written on another thread is seen when parseUsers reads it on this one.
     */
    volatile String responseJson;
    boolean loading = false;

    Handler handler = new SeekHelpHandler(this);


    void loadFriends(int pageNumber) {
        loading = true;
        LoadListRunnable loadListRunnable = new LoadListRunnable(this, pageNumber);
        ConnectionManager.getInstance().runAsync(loadListRunnable);
    }

    /**
     * Element 1 of the outer array is a string holding an array of user-object strings. A null
     * response on page 1 goes to onNoData, which does nothing, and a non-zero status also leaves
     * the lists unchanged. A parse error keeps the users already added.
     */
    private void parseUsers(ArrayList<User> users, int pageNumber){
        if (responseJson == null && pageNumber == 1) {
            onNoData();
        } else {
            int status = StatusDecoder.getFirstStatus(responseJson);
            if (status == 0) {
                // Page 1 clears the lists instead of replacing them, because the adapter holds
                // these same instances.
                if (pageNumber == 1) {
                    users.clear();
                    friendChecked.clear();
                }
                try {
                    JSONArray jsonArray = new JSONArray(responseJson);
                    String statusArrayString = jsonArray.getString(1);
                    jsonArray = new JSONArray(statusArrayString);
                    int count = jsonArray.length();
                    if (count > 0) {
                        pageHelper.resetLoading();
                    }
                    for (int i = 0; i < count; i++) {
                        User user = new User();
                        statusArrayString = jsonArray.getString(i);
                        JSONObject jsonObject = new JSONObject(statusArrayString);
                        user.initFromFriendsListJson(jsonObject);
                        users.add(user);
                        friendChecked.add(isSelected(user.getUserId()));
                    }
                } catch (Exception e) {
                    Log.e("SeekHelpActivity", "getUsersFromResult, error: " + e.toString());
                }
            }
        }
    }

    /**
     * Page 1 closes the dialog opened in onCreate. The empty view is hidden first and shown again
     * only if no users remain after parsing, for example when the first page has zero rows.
     */
    void handleLoadResult(int pageNumber) {
        showEmptyView(false);
        if (users == null) {
            users = new ArrayList<User>();
        }

        if (pageNumber == 1) {
            dismissProgressDialog();
        }
        parseUsers(users, pageNumber);

        if (users == null || users.size() == 0) {
            showEmptyView(true);
        }

        updateAdapter();
        listView.onRefreshComplete();
    }

    private void setupActionBar(String title) {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_seek_help);
        final TextView actionBarTitle = (TextView) findViewById(android.R.id.text1);
        final TextView btnCheck = (TextView) findViewById(R.id.btnActionBarCheck);
        btnCheck.setOnClickListener(new SelectUsersClickListener(this));
        actionBarTitle.setOnClickListener(new SeekHelpFinishClickListener(this));
    }


    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.seek_help_empty));
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a SELECTED_USERS_ID extra, selectedUserIds is null and nothing starts checked.
     */
    private boolean isSelected(int userId) {
        return selectedUserIds == null ? false : selectedUserIds.contains(Integer.valueOf(userId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back finishes directly and returns false, reporting the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void setupViews() {
        setupRefresh();
        createPageHelper();
    }

    private void setupRefresh() {
        listView.setOnRefreshListener(new SeekHelpRefreshListener(this));
    }

    /**
     * Needs listView from onCreate, and must exist before the first parse, which calls
     * resetLoading.
     */
    private void createPageHelper() {
        pageHelper = new LoadMoreScrollListener(listView);
    }

    private void updateAdapter() {
        Log.d("SeekHelpActivity", "settingAdapter: *** " + loadTask);
        // Built once; later loads rely on the in-place list changes and only notify.
        if (adapter == null) {
            adapter = new com.obtezo.zuoyeshenqi.afanti_1.adapter.SeekFriendsAdapter(users, this, friendChecked);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void onNoData() { }
    
    // 展示帮助弹窗
    public void showHelpDialog() {
        // The positive answer goes to CancelResultDialogListener and the negative to
        // NoOpDialogListener, and both are given this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_seek_help)
                .setPositiveButton(R.string.dialog_positive, new CancelResultDialogListener(this))
                .setNegativeButton(R.string.dialog_negative, new NoOpDialogListener(this));
        AlertDialog helpDialog = builder.create();
        helpDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
            ret= super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);

        //设置标题栏
        String title = "求助好友";
        setupActionBar(title);

        // Created before the first load so that parseUsers can append flags.
        friendChecked = new ArrayList<Boolean>();
        emptyView = (TextView) findViewById(R.id.tvSeekHelpEmpty);
        listView = (PullToRefreshListView) findViewById(R.id.lvSeekFriendHelp);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        showProgressDialog("加载中...");
        selectedUserIds = getIntent().getIntegerArrayListExtra("SELECTED_USERS_ID");

        // The views and the page helper are set up before page 1 is requested.
        setupViews();
        loadFriends(1);
    }
}
