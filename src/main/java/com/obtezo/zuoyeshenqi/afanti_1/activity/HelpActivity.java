/*
 * Shows a help page in a WebView with a progress bar. onCreate finds both views, gives each
 * WebView client this activity, and then starts a HelpLoadThread with it. The url and handler
 * fields are not read in onCreate itself.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 帮助界面：在WebView中加载帮助页面。
 */
public class HelpActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    String url;
    /**
     * Created when the activity object is built, so it already exists when onCreate starts the
     * thread.
     */
    Handler handler = new HelpHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setActionBarTitleWithBack("帮助");
        progressBar = (ProgressBar) findViewById(R.id.pbHelp);
        webView = (WebView) findViewById(R.id.wvHelp);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new HelpWebChromeClient(this));
        new HelpLoadThread(this).start();
    }
}
