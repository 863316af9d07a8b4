/*
 * Gives Gson the LastestNewInfo type, and keeps the LastestNewResponseListener that creates it.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.LastestNewInfo;

class LastestNewInfoTypeToken extends com.google.gson.reflect.TypeToken<LastestNewInfo> {
	final LastestNewResponseListener fetcher;

	LastestNewInfoTypeToken(LastestNewResponseListener fetcher) {
		this.fetcher = fetcher;
	}
}
