/*
 * Handles a failed registration request. It logs the error, calls onRegisterFailure if a callback
 * is set, and sends message 32 so QExianRegisterHandler records the failed state.
 */
package com.cylelia.quyixian.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

 class QExianRegisterErrorListener implements Response.ErrorListener {
	 final QExianRegister activity;
	 QExianRegisterErrorListener(QExianRegister activity){
		 this.activity=activity;
	 }

@Override
public void onErrorResponse(VolleyError error) {
	Logger.logVerbose("QExianRegister: *** ", error.toString());
	if(activity.callback!=null){
		activity.callback.onRegisterFailure();
	}
	activity.handler.sendEmptyMessage(32);
}
}
