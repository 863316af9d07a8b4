/*
 * When a remark-info request fails, this closes the shared progress dialog if it is showing and
 * toasts a network error. The remark screen's views are left unchanged.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

class RemarkInfoErrorListener implements com.android.volley.Response.ErrorListener {
	final RemarkActivity activity;
	
	RemarkInfoErrorListener(RemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError arg0) {
		if(ProgressDialogHelper.progressDialog.isShowing()&&null!=ProgressDialogHelper.progressDialog){
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
	}
}
