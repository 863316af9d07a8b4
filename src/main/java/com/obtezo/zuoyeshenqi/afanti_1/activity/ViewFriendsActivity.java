/*
 * Shows a user's friends as two swipeable pages tied to two action-bar tabs. onCreate reads the
 * user from the "USER" intent extra, wires the pager to its adapter and page-change listener, and
 * adds both tabs with one shared tab listener. Pages reach the user through getShownUser and the
 * loading dialog through showProgressDialog and hideProgressDialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.app.ActionBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

public class ViewFriendsActivity extends BaseActivity {

    ViewPager pager;

    User user;

    private ProgressDialog progressDialog;

    public User getShownUser() {
        return user;
    }

    /**
     * The dialog is built on first use and reused afterwards, so repeated calls show the same
     * spinner.
     */
    public void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中..");
        }
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_friends);

        setActionBarTitleWithBack("好友");

        boolean isFromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);

        user = ((User) getIntent().getParcelableExtra("USER"));

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        pager = (ViewPager) findViewById(R.id.pagerViewFriends);
        pager.setAdapter(new ViewFriendsPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewFriendsPageChangeListener(this, actionBar));

        ViewFriendsTabListener tabListener = new ViewFriendsTabListener(this);
        ActionBar.Tab tab = actionBar.newTab().setText("关注")
                .setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText("粉丝")
                .setTabListener(tabListener);
        actionBar.addTab(tab);

        // When the activity is opened from a notification, the pager moves to index 1, which is
        // the second tab.
        if (isFromNotification) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before teardown so it does not stay attached to the destroyed
        // window.
        hideProgressDialog();
        super.onDestroy();
    }
}
