/*
 * Handles a failed remark request. It closes the progress dialog held in ProgressDialogHelper if
 * it is showing, then shows a network-failure toast on the application context.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class RemarkErrorListener implements Response.ErrorListener {
    final RemarkActivity activity;
    RemarkErrorListener(RemarkActivity activity){
    	this.activity=activity;
    }
	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，获取失败",
				Toast.LENGTH_SHORT).show();
	}

}
