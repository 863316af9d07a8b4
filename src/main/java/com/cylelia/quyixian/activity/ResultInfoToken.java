package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class ResultInfoToken extends com.b.a.c.a_2<ResultInfo> {
	final ResetPwdStepOneListener parent;
	ResultInfoToken(ResetPwdStepOneListener parent) {
		this.parent=parent;
	}
}
