/*
 * Turns a login result into app state. On success the JSON is parsed with Gson into the activity's
 * loginInfo. The token, stage, motto, photo and nickname are then copied into AppConfig before
 * message 0 goes to the handler. An error sends message 1.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.ResultCallback;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.lang.reflect.Type;

 class QExianLoginListener implements ResultCallback{
 final QExianLogin activity;
 QExianLoginListener(QExianLogin activity){
	 this.activity=activity;
 }
	@Override
	public void onSuccess(String json) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Type type = new LoginInfoTypeToken(this)
				.getType();
		activity.loginInfo = gson.fromJson(json,
				type);
		AppConfig.token = activity.loginInfo.getInfo()
				.getToken();
		AppConfig.grade = activity.loginInfo.getInfo().getStage();
		AppConfig.motto = activity.loginInfo.getInfo().getMotto();
		AppConfig.photo = activity.loginInfo.getInfo().getPhoto();
		AppConfig.nickname = activity.loginInfo.getInfo().getNickname();
		Logger.logDebug("QExianLogin: *** ", "token received");
		// Stage 2 selects one base URL; every other stage value selects the other.
		if(AppConfig.grade ==2){
			AppConfig.baseUrl = "http://app1.service.example/sec/";
		} else {
			AppConfig.baseUrl = "http://app1.service.example/jec/";
		}
		activity.handler.sendEmptyMessage(0);
		
	}
	@Override
	public void onError(String errCode) {
		 // Error code "24", when the login came from MainActivity, starts a new registration with
		 // the stored phone number, password and grade, where grade defaults to "其他". The failure
		 // message is sent either way.
		 if (errCode.equals("24") && activity.fromMainActivity){
	          Logger.logInfo("QExianLogin: *** ", "Second register ");
	          new QExianRegister(activity.preferences.getString("TELEPHONE_NUMBER", ""), 
	        		  activity.preferences.getString("PASSWORD", ""), activity.preferences.getString("GRADE", "其他"));
	      }
	 activity.handler.sendEmptyMessage(1);
          
	 Logger.logInfo("QExianLogin: *** ", "failure code: "+errCode);
	}
	
	

}
