package com.obtezo.zuoyeshenqi.afanti_1.utils;

import com.umeng.socialize.media.UMImage;

/**
 * One share's payload: title, picture, text and the link it leads to. The fields are public so a
 * screen can update them before each share.
 */
public class ShareContent {
    public String title;
    public UMImage image;
    public String content;
    public String targetUrl;

    public ShareContent(String title, UMImage image, String content, String targetUrl) {
        this.title = title;
        this.image = image;
        this.content = content;
        this.targetUrl = targetUrl;
    }
}
