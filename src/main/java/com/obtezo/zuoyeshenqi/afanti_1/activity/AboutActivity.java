/*
 * Shows the about screen: it sets a titled action bar with a back button, builds a fixed list of
 * seven contact lines, hands them to an adapter on a rounded-corner list view, and routes item
 * taps to a separate click listener that receives this activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.AboutListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.view.LightCornerListView;

import java.util.ArrayList;

public class AboutActivity extends BaseActivity{
    /**
     * Filled from the app_name string resource in onCreate, after the layout and title are set.
     */
    private String appName;    // 应用名称
    private String servicePhone = "400-000-0000";
    private String serviceEmail = "service@company.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setActionBarTitleWithBack("关于");
        appName = getString(R.string.app_name);

        LightCornerListView lvAbout = (LightCornerListView) findViewById(R.id.lvAbout);
        // Rebuilt on every onCreate. Each entry is a prefix joined to its label text, and the
        // entries go to the adapter in the order they are added.
        ArrayList<String> aboutItems = new ArrayList<>();
        aboutItems.add("示例题" + "官方QQ群：100000000");
        aboutItems.add("示例题" + "官方微信号：示例题");
        aboutItems.add("示例题" + "新浪微博：示例题_作业解题神器");
        aboutItems.add("示例题" + "腾讯微博：示例题_作业解题神器");
        aboutItems.add("示例出版" + "网址：http://www.partner.example");
        aboutItems.add("示例出版" + "微博：http://weibo.com/examplepartner");
        aboutItems.add("示例出版" + "微信：示例出版科学备考");

        // The adapter receives this activity as its second argument, alongside the list.
        AboutListAdapter adapter = new AboutListAdapter(aboutItems, this);
        lvAbout.setAdapter(adapter);
        lvAbout.setOnItemClickListener(new AboutItemClickListener(this));
    }
}
