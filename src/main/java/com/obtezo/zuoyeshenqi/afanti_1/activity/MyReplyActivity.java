/*
 * Opens the message centre already on the second tab (index 1); everything else comes from
 * MessageActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;

/**
 * 我的回复：消息中心的回复标签（ReplyListFragment），由菜单和回复通知打开。
 */
public class MyReplyActivity extends MessageActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager.setCurrentItem(1);
    }
}
