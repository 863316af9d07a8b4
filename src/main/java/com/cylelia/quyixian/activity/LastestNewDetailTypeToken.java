package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class LastestNewDetailTypeToken extends com.b.a.c.a_2<ResultInfo> {
	final LastestNewDetailResponseListener responseListener;

	LastestNewDetailTypeToken(LastestNewDetailResponseListener listener) {
		this.responseListener = listener;
	}
}
