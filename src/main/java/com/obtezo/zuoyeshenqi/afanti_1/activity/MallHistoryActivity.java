/*
 * Loads the server's history page (portPrimary + "/mall/history/") in a WebView with JavaScript
 * on, reusing the mall layout and its view ids. Cookies are synced before the load.
 * MallWebViewClient shows the reload button when a load fails, and MallHistoryReloadClickListener
 * is set on that button.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.CookieSync;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

/**
 * The user's exchanged goods ("我的物品"): the server's history page in a WebView.
 */
public class MallHistoryActivity extends BaseActivity {
    View errorButton;
    WebView webView;
    String historyUrl = CommonUtils.portPrimary + "/mall/history/";
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        setActionBarTitleWithBack("我的物品");

        errorButton = findViewById(R.id.btnMallReload);
        progressBar = (ProgressBar) findViewById(R.id.pbMall);
        webView = (WebView) findViewById(R.id.wvMall);

        CookieSync.syncCookies();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MallWebViewClient(errorButton));
        webView.setWebChromeClient(new MallHistoryWebChromeClient(this));
        errorButton.setOnClickListener(new MallHistoryReloadClickListener(this));

        // Loaded last, once the clients, the listener and the cookie sync are in place.
        webView.loadUrl(historyUrl);
    }
}
