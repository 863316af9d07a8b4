package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.LastestNewInfo;

class LastestNewInfoTypeToken extends com.b.a.c.a_2<LastestNewInfo> {
	final LastestNewResponseListener fetcher;

	LastestNewInfoTypeToken(LastestNewResponseListener fetcher) {
		this.fetcher = fetcher;
	}
}
