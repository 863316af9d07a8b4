/*
 * Shows one user's posts as two pages tied to two action-bar tabs, labelled as questions they
 * asked and questions they answered. onCreate reads the user from the "USER" intent extra, creates
 * the listener list, wires the pager and tabs, and registers a broadcast receiver for the answer
 * action. Pages register PostSolvedCallback instances through addPostStatusListener, and
 * notifyPostChanged passes a changed post to each of them. onDestroy dismisses the dialog and
 * unregisters the receiver.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.app.ActionBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.PostSolvedCallback;

import java.util.ArrayList;

public class ViewPostsOfACertainUserActivity extends BaseActivity {

    ViewPager pager;

    User user;

    private ArrayList<PostSolvedCallback> postStatusListeners;

    private ViewPostsAnswerReceiver answerReceiver;

    private ProgressDialog progressDialog;

    /**
     * Calls each registered callback in the order it was added. Calling it before onCreate has
     * created the list throws IllegalStateException.
     */
    void notifyPostChanged(Post post) {
        if (postStatusListeners == null) {
            throw new IllegalStateException("onPostStatusChangeListeners should be initiallized.");
        }
        for (PostSolvedCallback cb : postStatusListeners) {
            cb.onPostSolved(post);
        }
    }

    private void registerAnswerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtezo.leshangxue.ANSWER_GOT");
        answerReceiver = new ViewPostsAnswerReceiver(this);
        registerReceiver(answerReceiver, filter);
    }

    /**
     * Relies on onCreate having created the list. A callback added twice is kept twice and is
     * notified twice.
     */
    public void addPostStatusListener(PostSolvedCallback listener) {
        postStatusListeners.add(listener);
    }

    public User getShownUser() {
        return user;
    }

    /**
     * The dialog is built on first use and reused afterwards.
     */
    public void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中..");
        }
        progressDialog.show();
    }

    public void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_posts_of_a_certain_user);

        setActionBarTitleWithBack("TA的动态");

        user = ((User) getIntent().getParcelableExtra("USER"));

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The list is created before the pager adapter is attached, so pages the adapter builds
        // can register listeners.
        postStatusListeners = new ArrayList<>();

        pager = (ViewPager) findViewById(R.id.pagerViewPostsOfACertainUser);
        pager.setAdapter(new ViewPostsPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPostsPageChangeListener(this, actionBar));

        ViewPostsTabListener tabListener = new ViewPostsTabListener(this);
        ActionBar.Tab tab = actionBar.newTab().setText("TA求助的题")
                .setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText("TA答的题")
                .setTabListener(tabListener);
        actionBar.addTab(tab);

        registerAnswerReceiver();
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();

        // Setting the field to null after unregistering stops a repeated call from unregistering
        // the same receiver twice.
        if (answerReceiver != null) {
            unregisterReceiver(answerReceiver);
            answerReceiver = null;
        }
    }
}
