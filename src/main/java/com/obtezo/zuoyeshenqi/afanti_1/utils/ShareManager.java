package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obtezo.zuoyeshenqi.afanti_1.analytics.Analytics;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

/**
 * Shares a ShareContent to QQ, QZone, WeChat or WeChat Moments through the Umeng share SDK. The
 * outcome is shown as a toast and each finished share is recorded as an analytics event named
 * after the share type and platform, e.g. "share_lottery_action_qzone". The screen must pass its
 * onActivityResult on, because the platforms' login screens answer there.
 */
public class ShareManager {
    private final Activity activity;
    private final ShareType shareType;
    private String verification;

    public ShareManager(Activity activity, ShareType shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    /**
     * The red packet's code of a lottery win. It is added to the shared link as "identification",
     * the name the lottery's grab requests use, so the page a friend opens knows which packet to
     * grab.
     */
    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void share(SHARE_MEDIA media, ShareContent content) {
        String targetUrl = content.targetUrl;
        if (shareType == ShareType.LOTTERY_ACTION && verification != null && targetUrl != null) {
            targetUrl = Uri.parse(targetUrl).buildUpon()
                    .appendQueryParameter("identification", verification).build().toString();
        }
        new ShareAction(activity)
                .setPlatform(media)
                .withTitle(content.title)
                .withText(content.content)
                .withMedia(content.image)
                .withTargetUrl(targetUrl)
                .setCallback(new ResultListener())
                .share();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private class ResultListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtil.showShortToast("分享成功");
            Analytics.recordEvent("share_" + shareType.name().toLowerCase(Locale.US) + "_"
                    + media.name().toLowerCase(Locale.US), activity);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            Logger.logVerbose("ShareManager", "share to " + media + " failed: " + t);
            ToastUtil.showShortToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtil.showShortToast("分享已取消");
        }
    }
}
