/*
 * Handles the step-two reply after closing the progress dialog. On State "true" it shows a success
 * toast, constructs QExianLogin with the activity and finishes the activity through ActivityStack.
 * Any other State, and any JSON error, shows a retry toast.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdStepTwoListener implements com.android.volley.Response.Listener<JSONObject> {
	final ResetPwdClickListener parent;
	
	ResetPwdStepTwoListener(ResetPwdClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(JSONObject jsObject) {
		if(ProgressDialogHelper.progressDialog.isShowing()&&null!=ProgressDialogHelper.progressDialog){
			ProgressDialogHelper.progressDialog.dismiss();
		}
		try {
			if("true".equals(jsObject.getString("State"))){
				Toast.makeText(parent.activity.getApplication(), "修改密码成功！", Toast.LENGTH_LONG).show();
				new QExianLogin(parent.activity);
				ActivityStack.finishActivity(parent.activity);
			}else{
				Toast.makeText(parent.activity.getApplication(), "失败，请重试！", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(parent.activity.getApplication(), "失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}
}
