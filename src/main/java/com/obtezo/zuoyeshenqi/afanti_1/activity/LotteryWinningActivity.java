/*
 * Win screen that shows the amount from the "winnerPaid" extra and lets the user share the result.
 * The "verification" extra is read before initShare because the payload texts embed it between two
 * resource strings, and it is also passed to shareHelper. The share callbacks dismiss the panel
 * and send the matching payload, and onActivityResult forwards results to shareHelper.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class LotteryWinningActivity extends BaseActivity implements SharePannelCallback
{
    private TextView bonusText;
    private ShareManager shareHelper;
    private ShareContent weixinContent;
    private ShareContent qqContent;

    /**
     * Must be set before initShare runs; if the extra is missing it stays null, and the
     * concatenated share texts then contain "null".
     */
    String verification;

    private void initShare()
    {
        shareHelper = new ShareManager(this, ShareType.LOTTERY_ACTION);
        String url = getResources().getString(R.string.lottery_share_url);
        String qqUrl = getResources().getString(R.string.lottery_share_qqurl);;
        UMImage image = new UMImage(this,  R.drawable.lottery_share_log);
        // Title and text for WEIXIN_CIRCLE are built from the same two resources around the code,
        // so they are identical.
        String weixinTitle = getResources().getString(R.string.umeng_win_share_title_one) + verification
                + getResources().getString(R.string.umeng_win_share_title_two);
        String weixinText = getResources().getString(R.string.umeng_win_share_title_one) + verification
                + getResources().getString(R.string.umeng_win_share_title_two);
        // The QZONE title is a fixed resource; only its text embeds the code.
        String qqTitle = getResources().getString(R.string.umeng_qqwin_share_title);
        String qqText = getResources().getString(R.string.umeng_qqwin_share_content_one) + verification
                + getResources().getString(R.string.umeng_qqwin_share_content_two);
        weixinContent = new ShareContent(weixinTitle, image, weixinText, url);
        qqContent = new ShareContent(qqTitle, image, qqText, qqUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_winning);
        setActionBarTitleWithBack("摇奖结果");

        bonusText = (TextView) findViewById(R.id.bonus);
        Bundle b = getIntent().getExtras();
        String str = b.getString("winnerPaid");
        // Shows the extra exactly as given, followed by the currency suffix; a missing extra would
        // display "null" before the suffix.
        bonusText.setText(str + "Q币");
        verification = b.getString("verification");

        // Runs after verification is read, and setVerification follows because shareHelper is
        // created inside initShare.
        initShare();
        shareHelper.setVerification(verification);

        ImageButton breadButton = (ImageButton) findViewById(R.id.win_notes_button);
        breadButton.setOnClickListener(new WinningNotiesClickListener(this));

        Button share_button = (Button) findViewById(R.id.win_share_button);
        share_button.setOnClickListener(new WinningInviteClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the panel that invoked the callback, then shares the QZONE payload.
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
     * Does nothing because this screen has no draw state to reset.
     */
    @Override
    public void onShareCancel() {

    }
}
