/*
 * Gives Gson the ResultInfo type for exam-detail submission replies, and holds the
 * ExamDetailSubmitResponseListener that creates it.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class ResultInfoSubmitTypeToken extends TypeToken<ResultInfo> {
	final ExamDetailSubmitResponseListener callback;
	ResultInfoSubmitTypeToken(ExamDetailSubmitResponseListener callback){
		this.callback=callback;
	}
}
