/*
 * Stand-in for Umeng share's SHARE_MEDIA (Umeng's SDK is not served): the share targets the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
