/*
 * Supplies the ResultInfo type to Gson for feedback replies, and holds the
 * FeedBackSubmitResponseListener that creates it.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class FeedBackResultTypeToken extends TypeToken<ResultInfo> {
	final FeedBackSubmitResponseListener callback;
	FeedBackResultTypeToken(FeedBackSubmitResponseListener callback){
		this.callback=callback;
	}
}
