package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class ResultInfoTypeToken2 extends TypeToken<ResultInfo> {
	/**
	 * The listener is only stored. The type comes from TypeToken<ResultInfo>.
	 */
	final ExamResultResponseListener callback;
	ResultInfoTypeToken2(ExamResultResponseListener callback){
		this.callback=callback;
	}
}
