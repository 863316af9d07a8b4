/*
 * Builds a four-page intro from fixed text views, one dot image per page, and leaves the activity
 * by starting the home screen, either alone or beneath another screen. onCreate sets up the pager,
 * its adapter and listeners, the dot list, and the start, login and next buttons. Each listener
 * object gets this activity as its only argument. Every touch is offered to a gesture detector
 * first and then dispatched as usual.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行的引导页：四页介绍，最后一页显示注册和登录入口。
 */
public class GuideActivity extends BaseActivity {
    /**
     * Starts at 0, the first of the four pages.
     */
    int currentPage = 0;
    /**
     * Filled in onCreate with the four dot images in page order, so index i matches page i of the
     * pager.
     */
    List<ImageView> indicatorPoints = new ArrayList<ImageView>();
    View startButton;
    View loginLayout;
    private GestureDetector gestureDetector;

    /**
     * finish() removes the guide from the back stack, so Back from the home screen does not return
     * here.
     */
    void finishGuide() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The home screen is started below the chosen screen, so closing that screen leads home.
     */
    void startNextActivity(Class<?> next) {
        // The array order puts the home screen at the bottom of the new stack and next on top;
        // finish() then takes the guide out from under both.
        startActivities(new Intent[]{new Intent(this, MainActivity.class), new Intent(this, next)});
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so every event still goes on to normal dispatch,
        // including the pager's swipes.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Each string becomes one page. Only four dot images are looked up below, so adding a
        // string adds a page but no dot.
        String[] pageTexts = {"拍照搜题\n\n拍下不会的题目，几秒钟就能找到答案",
                "问题广场\n\n没有找到答案？发到广场请同学帮忙",
                "我的错题\n\n整理错题，复习更高效",
                "邀请好友\n\n和同学一起学习，还能赚取学币"};
        List<View> pages = new ArrayList<View>();
        for (String text : pageTexts) {
            // Pages are plain centred text views built in code; the "\n\n" leaves a blank line
            // between the heading and its sentence.
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(0xFF333333);
            page.setTextSize(20);
            page.setText(text);
            pages.add(page);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vpGuide);
        pager.setAdapter(new GuidePagerAdapter(pages));
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
        pager.setOnClickListener(new GuidePagerClickListener(this, pager));

        indicatorPoints.add((ImageView) findViewById(R.id.ivGuidePoint1));
        indicatorPoints.add((ImageView) findViewById(R.id.ivGuidePoint2));
        indicatorPoints.add((ImageView) findViewById(R.id.ivGuidePoint3));
        indicatorPoints.add((ImageView) findViewById(R.id.ivGuidePoint4));

        startButton = findViewById(R.id.btnGuideStart);
        loginLayout = findViewById(R.id.llGuideLogin);
        startButton.setOnClickListener(new GuideStartClickListener(this));
        findViewById(R.id.btnGuideLogin).setOnClickListener(new GuideLoginClickListener(this));
        findViewById(R.id.btnGuideNext).setOnClickListener(new GuideNextClickListener(this));
        // Built last, after every view is found; like the pager's and buttons' listeners, its
        // listener gets the activity.
        gestureDetector = new GestureDetector(this, new GuideGestureListener(this));
    }
}
