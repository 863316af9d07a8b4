/*
 * Loads the page named by the TARGET_URL intent extra into a WebView. Cookies are synced first,
 * then JavaScript is enabled and a page client, a chrome client and a JavaScript bridge object are
 * attached, all before the page loads. The back key walks the WebView's history before it falls
 * through to the normal activity behaviour.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.CookieSync;

/**
 * 使用WebView加载页面的界面
 */
public class BrowserActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    private String targetUrl;

    /**
     * Called in onCreate before loadUrl, so cookies are synced before the first request goes out.
     */
    private void setupCache() {
        CookieSync.syncCookies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setActionBarTitleWithBack("消息");

        Bundle extras = getIntent().getExtras();
        // Without extras, targetUrl stays null and no page is loaded at all.
        if (extras != null){
            targetUrl = extras.getString("TARGET_URL");
        }

        progressBar = (ProgressBar) findViewById(R.id.pbHelp);
        webView = (WebView) findViewById(R.id.wvHelp);

        setupCache();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        // Page scripts reach this bridge object under the global name "test".
        webView.addJavascriptInterface(new BrowserHolder(this), "test");

        if(targetUrl!=null)
            webView.loadUrl(targetUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first. Only when the WebView has nothing to go back to
        // does the key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
