/*
 * Gives Gson the ResultInfo type for RemarkInfoResponseListener, which passes itself in.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class RemarkInfoTypeToken extends com.google.gson.reflect.TypeToken<ResultInfo> {
	final RemarkInfoResponseListener  listener;
	RemarkInfoTypeToken(RemarkInfoResponseListener listener){
		this.listener=listener;
	}
}
