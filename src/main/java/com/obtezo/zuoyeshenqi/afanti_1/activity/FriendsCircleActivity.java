/*
 * Reuses all of QuestionSquareActivity and only sets the action bar title to 朋友圈 once the parent's
 * onCreate has finished.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;

/**
 * 朋友圈：问题广场的帖子列表，只取好友的帖子（friend_post，见PostListLoadThread）。
 */
public class FriendsCircleActivity extends QuestionSquareActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleWithBack("朋友圈");
    }
}
