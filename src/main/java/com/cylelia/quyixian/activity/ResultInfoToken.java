/*
 * TypeToken capturing ResultInfo. ResetPwdStepOneListener uses its type to parse unsuccessful
 * step-one replies.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class ResultInfoToken extends com.google.gson.reflect.TypeToken<ResultInfo> {
	final ResetPwdStepOneListener parent;
	ResultInfoToken(ResetPwdStepOneListener parent) {
		this.parent=parent;
	}
}
