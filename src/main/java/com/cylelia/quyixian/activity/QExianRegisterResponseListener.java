/*
 * Turns a registration reply into a callback and a handler message. A "true" Status calls
 * onRegisterSuccess and sends 23; any other Status calls onRegisterFailure and sends 32.
 */
package com.cylelia.quyixian.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

 class QExianRegisterResponseListener implements Response.Listener<JSONObject>{
	final QExianRegister activity;
	
	QExianRegisterResponseListener(QExianRegister activity){
		this.activity=activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		String status;
		try {
			status = response.getString("Status");
		
		Logger.logInfo("QExianRegister: *** ", response.toString());
		com.google.gson.Gson gson = new com.google.gson.Gson();
		if ("true".equals(status)) {
			if(activity.callback!=null){
				activity.callback.onRegisterSuccess();
			}
			activity.handler.sendEmptyMessage(23);
			
		} else {
			if(activity.callback!=null){
				activity.callback.onRegisterFailure();
			}
			activity.handler.sendEmptyMessage(32);
		}
	} catch (JSONException e) {
		// A missing "Status" field is treated as a failed registration, so the saved flag becomes
		// "N".
		e.printStackTrace();
		if(activity.callback!=null){
			activity.callback.onRegisterFailure();
		}
		activity.handler.sendEmptyMessage(32);
	}
		
	}

	
}
