/*
 * Message centre with three tabs. A ViewPager holds the pages, the action bar's tabs mirror it,
 * and each tab has a count badge. onResume resumes every fragment and then recounts.
 * refreshTabCounts asks each fragment for its unread count, pauses the fragments and posts message
 * 26512 to the activity's handler. A receiver for the MESSAGEUTIL_HAS_NEW_MESSAGE broadcast is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ActionBar;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息中心：我的提问、我的回复、系统消息三个标签，每个标签显示未读数。
 */
public class MessageActivity extends BaseActivity {
    /**
     * One badge view per tab, added in tab order, so index 0 to 2 matches the tabs.
     */
    List<TextView> tabCountViews = new ArrayList<TextView>();
    /**
     * Unread totals per tab; each starts at 0 and is set by refreshTabCounts.
     */
    List<Integer> tabCounts = new ArrayList<Integer>(Arrays.asList(0, 0, 0));
    /**
     * Per tab, the position last scrolled to on reselecting it; -1 starts the search at the top.
     */
    List<Integer> unreadCounts = new ArrayList<Integer>(Arrays.asList(-1, -1, -1));
    ActionBar actionBar;
    ViewPager pager;
    MessagePagerAdapter pagerAdapter;
    Handler handler = new MessageHandler(this);
    private NewMessageReceiver newMessageReceiver;

    /**
     * Zero or a negative count hides the badge with GONE; a count of 12 shows the text "12".
     */
    void setTabCount(TextView countView, int count) {
        if (count > 0) {
            countView.setText("" + count);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the unread items of each list, redraws the lists and then the tab counts.
     */
    public void refreshTabCounts() {
        ArrayList<Integer> unreadIds = new ArrayList<Integer>();
        // One unreadIds list is passed to all three fragments, so ids collected for an earlier tab
        // are still in it when a later tab is counted.
        for (int i = 0; i < 3; ++i) {
            tabCounts.set(i, pagerAdapter.fragments[i].collectUnreadIds(unreadIds));
        }
        pagerAdapter.pauseAll();
        // Sent after all three counts are stored, so the handler sees the new values.
        handler.sendEmptyMessage(26512);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setActionBarTitleWithBack("消息");

        pager = (ViewPager) findViewById(R.id.vpMessage);
        pagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new MessagePageChangeListener(this));

        actionBar = getActionBar();
        // Tabs shown in the action bar need tab navigation mode.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        MessageTabListener tabListener = new MessageTabListener(this);
        for (String title : new String[]{"我的提问", "我的回复", "系统消息"}) {
            ActionBar.Tab tab = actionBar.newTab().setCustomView(R.layout.item_message_tab).setTabListener(tabListener);
            ((TextView) tab.getCustomView().findViewById(R.id.tvMessageTabTitle)).setText(title);
            // Each tab inflates its own copy of item_message_tab, so every badge is a separate
            // view.
            tabCountViews.add((TextView) tab.getCustomView().findViewById(R.id.tvMessageTabCount));
            actionBar.addTab(tab);
        }

        newMessageReceiver = new NewMessageReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter("MESSAGEUTIL_HAS_NEW_MESSAGE"));
    }

    /**
     * The lists are read again from the database each time the screen comes forward.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resume comes before the count; refreshTabCounts pauses all the fragments again at its
        // end.
        pagerAdapter.resumeAll();
        refreshTabCounts();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }
}
