/*
 * Result screen for a lost draw that offers two share targets. initShare builds one ShareManager
 * and two ShareContent payloads from string and image resources, each pairing a title, text, image
 * and link. The share-panel callbacks dismiss the panel and send the matching payload.
 * onActivityResult forwards every result to the ShareManager so its share flows can complete.
 * initShare runs in onCreate before any listener is attached, so the callbacks always see built
 * payloads.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class LotteryFailureActivity extends BaseActivity implements SharePannelCallback
{

    /**
     * Created with ShareType.LOTTERY_ACTION and used by both share callbacks and by
     * onActivityResult.
     */
    private ShareManager shareHelper;
    /**
     * Payload for the WEIXIN_CIRCLE target; it uses the general lottery_share_url link.
     */
    private ShareContent weixinContent;
    /**
     * Payload for the QZONE target; it uses the separate lottery_share_qqurl link and its own
     * title and text resources.
     */
    private ShareContent qqContent;

    private void initShare()
    {
        shareHelper = new ShareManager(this, ShareType.LOTTERY_ACTION);
        String url = getResources().getString(R.string.lottery_share_url);
        String qqUrl = getResources().getString(R.string.lottery_share_qqurl);;
        // A single image instance shared by both payloads.
        UMImage image = new UMImage(this,  R.drawable.lottery_share_log);
        String weixinTitle = getResources().getString(R.string.umeng_failure_share_title);
        String weixinText = getResources().getString(R.string.umeng_failure_share_content);
        String qqTitle = getResources().getString(R.string.umeng_qqfailure_share_title);
        String qqText = getResources().getString(R.string.umeng_qqfailure_share_content);
        weixinContent = new ShareContent(weixinTitle, image, weixinText, url);
        qqContent = new ShareContent(qqTitle, image, qqText, qqUrl);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_failure);
        setActionBarTitleWithBack("摇奖结果");
        initShare();
        ImageButton breadButton = (ImageButton) findViewById(R.id.failure_notes_button);
        breadButton.setOnClickListener(new LotteryFailureNotiesListener(this));

        Button share_button = (Button) findViewById(R.id.failure_share_button);
        share_button.setOnClickListener(new LotteryFailureShareListener(this));
    }

    /**
     * Called by the share panel with itself as the argument, and the panel is closed before the
     * share starts.
     */
    @Override
    public void onShareQZone(android.support.v4.app.DialogFragment popupWindow) {
        popupWindow.dismiss();
        shareHelper.share(SHARE_MEDIA.QZONE, qqContent);
    }

    @Override
    public void onShareWeixinCircle(android.support.v4.app.DialogFragment popupWindow) {
        popupWindow.dismiss();
        shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, weixinContent);
    }

    /**
     * Leaves nothing to reset; unlike the main lottery screen, this screen keeps no shaking state
     * that a cancel would need to clear.
     */
    @Override
    public void onShareCancel() {

    }
    /**
     * super runs first, then the same request and result codes go to shareHelper so the share SDK
     * can finish its flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
