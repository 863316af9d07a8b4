package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResetpwdInfo;

class ResetpwdInfoToken extends com.b.a.c.a_2<ResetpwdInfo> {
	final ResetPwdStepOneListener parent;
	ResetpwdInfoToken(ResetPwdStepOneListener parent) {
		this.parent=parent;
	}
}
