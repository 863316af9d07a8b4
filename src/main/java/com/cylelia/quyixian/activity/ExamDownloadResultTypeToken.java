/*
 * Lets Gson read the ResultInfo type through getType(), and keeps a reference to the
 * ExamDownloadResponseListener passed to its constructor.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class ExamDownloadResultTypeToken extends TypeToken<ResultInfo> {
	final ExamDownloadResponseListener callback;
	ExamDownloadResultTypeToken(ExamDownloadResponseListener callback){
		this.callback=callback;
	}
}
