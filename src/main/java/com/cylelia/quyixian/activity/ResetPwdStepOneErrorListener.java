/*
 * Step-one error callback. It closes the shared progress dialog if it is showing, then shows a
 * network-failure toast on the activity.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

class ResetPwdStepOneErrorListener implements com.android.volley.Response.ErrorListener {
	final ResetPwdClickListener parent;
	
	ResetPwdStepOneErrorListener(ResetPwdClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		if(ProgressDialogHelper.progressDialog.isShowing()&&null!=ProgressDialogHelper.progressDialog){
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(parent.activity, "网络异常，获取失败", Toast.LENGTH_SHORT).show();
	}
}
