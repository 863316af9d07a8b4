package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class RemarkInfoTypeToken extends com.b.a.c.a_2<ResultInfo> {
	final RemarkInfoResponseListener  listener;
	RemarkInfoTypeToken(RemarkInfoResponseListener listener){
		this.listener=listener;
	}
}
