/*
 * Back finishes ModifyNickActivity. Sure, when the field is not empty, builds a fresh "nickname"
 * parameter map on the activity and passes it with the change-nickname URL to submitNickname. An
 * empty field gets no message.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

import com.cylelia.quyixian.net.AppConfig;

import java.util.HashMap;

class ModifyNickClickListener implements View.OnClickListener {
 final ModifyNickActivity activity;
 ModifyNickClickListener(ModifyNickActivity activity){
	 this.activity=activity;
 }
	@Override
	public void onClick(View arg0) {
		if(arg0==activity.backButton){
			activity.finish();
		}
		if(arg0==activity.sureButton){
        	if(!"".equals(activity.nickEdit.getText().toString())){
        		final String url = "http://app.service.example/other.aspx?token=" + AppConfig.token+"&action=changenickname";
				activity.params = new HashMap<String, String>();
				activity.params.put("nickname", activity.nickEdit.getText().toString());
				activity. submitNickname(url, activity.params);
        	}
        }
	}

}
