package com.cylelia.quyixian.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.x;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

 class QExianRegisterResponseListener implements x<JSONObject>{
	final QExianRegister activity;
	
	QExianRegisterResponseListener(QExianRegister activity){
		this.activity=activity;
	}
	
	@Override
	public void a(JSONObject response) {
		String status;
		try {
			status = response.getString("Status");
		
		Logger.logInfo("QExianRegister: *** ", response.toString());
		com.b.a.k gson = new com.b.a.k();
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
		e.printStackTrace();
	}
		
	}

	
}
