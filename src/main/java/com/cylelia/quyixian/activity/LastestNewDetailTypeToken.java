/*
 * Gives Gson the ResultInfo type for parsing the detail reply, and keeps the listener that created
 * it.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class LastestNewDetailTypeToken extends com.google.gson.reflect.TypeToken<ResultInfo> {
	final LastestNewDetailResponseListener responseListener;

	LastestNewDetailTypeToken(LastestNewDetailResponseListener listener) {
		this.responseListener = listener;
	}
}
