package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ClassifyInfo;
import com.google.gson.reflect.TypeToken;

// Captures the generic type for Gson deserialization.
class ClassifyInfoTypeToken extends TypeToken<ClassifyInfo> {
	/**
	 * The callback is only stored. The token's type comes from TypeToken<ClassifyInfo>.
	 */
	final ClassifyInfoCallback callback;
	ClassifyInfoTypeToken(ClassifyInfoCallback callback){
		this.callback=callback;
	}
}
