/*
 * Handles the step-one reply after closing the progress dialog. When State is "true", the whole
 * JSON is parsed into ResetpwdInfo and stored on the activity for the submit step, and its tip is
 * shown if its state flag is set. Any other State is parsed as ResultInfo and its info text is
 * shown. A missing State key ends in the catch toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.info.ResetpwdInfo;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdStepOneListener implements com.android.volley.Response.Listener<JSONObject> {
	final ResetPwdClickListener parent;
	
	ResetPwdStepOneListener(ResetPwdClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(JSONObject jsObject) {
		
		if(ProgressDialogHelper.progressDialog.isShowing()&&null!=ProgressDialogHelper.progressDialog){
			ProgressDialogHelper.progressDialog.dismiss();
		}
		try {
			String isSuccess = jsObject.getString("State");
			com.google.gson.Gson gson = new com.google.gson.Gson();
			Type type;
			if ("true".equals(isSuccess)) {
				type = new ResetpwdInfoToken(this).getType();
				// Setting resetInfo here is what lets the submit check in ResetPwdClickListener
				// pass.
				parent.activity.resetInfo = (ResetpwdInfo) gson.fromJson(jsObject.toString(), type);
				if(parent.activity.resetInfo.isState()){
					Toast.makeText(parent.activity, parent.activity.resetInfo.getInfo().getTip(), Toast.LENGTH_SHORT).show();
				}
			} else {
				type = new ResultInfoToken(this).getType();
				ResultInfo resultInfo = (ResultInfo) gson.fromJson(jsObject.toString(), type);
				Toast.makeText(parent.activity, resultInfo.getInfo(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(parent.activity, "网络异常，获取失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
