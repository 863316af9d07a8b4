/*
 * Set up like the general help screen: it reuses the activity_help layout and its pbHelp and
 * wvHelp views, fits its own two WebView clients, then starts HelpForQuestionUrlThread with this
 * activity. The url and handler fields are not read in onCreate.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 拍题帮助界面：在WebView中加载如何拍题的帮助页面。
 */
public class HelpForQuestionActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    String url;
    /**
     * Created with the object, so it exists before the thread started in onCreate can reach it.
     */
    Handler handler = new HelpForQuestionMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setActionBarTitleWithBack("拍题帮助");
        progressBar = (ProgressBar) findViewById(R.id.pbHelp);
        webView = (WebView) findViewById(R.id.wvHelp);
        webView.setWebViewClient(new HelpForQuestionWebViewClient(this));
        webView.setWebChromeClient(new HelpForQuestionChromeClient(this));
        new HelpForQuestionUrlThread(this).start();
    }
}
