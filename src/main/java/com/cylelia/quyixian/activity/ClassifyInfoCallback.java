/*
 * Receives classification JSON for DataBaseActivity. On success it writes the raw text to the log
 * file, parses it with Gson into classifyInfo, then calls loadBooks(0); errors show a long toast.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.net.ResultCallback;
import com.google.gson.Gson;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.lang.reflect.Type;

class ClassifyInfoCallback implements ResultCallback {
	final DataBaseActivity activity;
	ClassifyInfoCallback(DataBaseActivity act){
		this.activity=act;
	}
	@Override
	public void onSuccess(String result) {
		activity.writeLogFile(result);
		Gson gson = new Gson();
		Type type = new ClassifyInfoTypeToken(this).getType();
		activity.classifyInfo = gson.fromJson(result, type);
		activity.loadBooks(0);
	}
	@Override
	public void onError(String error) {
		ToastUtil.showLongToast(error);
	}
	
}
