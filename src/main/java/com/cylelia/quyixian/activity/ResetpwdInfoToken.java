/*
 * TypeToken capturing ResetpwdInfo. ResetPwdStepOneListener uses its type to parse successful
 * step-one replies.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResetpwdInfo;

class ResetpwdInfoToken extends com.google.gson.reflect.TypeToken<ResetpwdInfo> {
	final ResetPwdStepOneListener parent;
	ResetpwdInfoToken(ResetPwdStepOneListener parent) {
		this.parent=parent;
	}
}
