package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.CookieSync;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

/**
 * The coin mall: the server's mall page in a WebView. The page talks back through MallJsInterface,
 * registered as "mall": showDetail opens an item's detail dialog, goToUserTask and
 * goToQuestionSquare open those screens.
 */
public class MallActivity extends BaseActivity {
    View errorButton;
    WebView webView;
    String mallUrl = CommonUtils.portPrimary + "/mall/";
    ProgressBar progressBar;
    /**
     * Counts the item details shown; MallItemRunnable asks anonymous users to log in on the first.
     */
    int reloadCount = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        setActionBarTitleWithBack("商城");

        errorButton = findViewById(R.id.btnMallReload);
        progressBar = (ProgressBar) findViewById(R.id.pbMall);
        webView = (WebView) findViewById(R.id.wvMall);

        CookieSync.syncCookies();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MallWebViewClient(errorButton));
        webView.setWebChromeClient(new MallWebChromeClient(this));
        webView.addJavascriptInterface(new MallJsInterface(this), "mall");
        errorButton.setOnClickListener(new MallReloadClickListener(this));

        webView.loadUrl(mallUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 26: back from ConvertGoodsActivity; the page shows the new balance and stock.
        if (requestCode == 26 && resultCode == RESULT_OK)
            webView.reload();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
