/*
 * Static screen that inflates the activity notes layout under a title with a back action; it holds
 * no state.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 活动说明
 */
public class LotteryNotiesActivity extends BaseActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_noties);
        setActionBarTitleWithBack("活动说明");
    }

}
