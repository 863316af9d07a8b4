package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ExamInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class ExamInfoTypeToken extends TypeToken<ExamInfo> {
	/**
	 * The listener is only stored. The type comes from TypeToken<ExamInfo>.
	 */
	final ExamDetailResponseListener callback;
	ExamInfoTypeToken(ExamDetailResponseListener callback){
		this.callback=callback;
	}
}
