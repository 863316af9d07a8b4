/*
 * Handles a failed Volley request for the exam questions' document by closing the shared
 * ProgressDialogHelper dialog when it is showing, then showing a short network-failure toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class ExamDownloadErrorListener implements Response.ErrorListener {
	/**
	 * The exam detail screen that sent the request; only its application is used, as the toast's
	 * context.
	 */
	final ExamDetailActivity activity;
	ExamDownloadErrorListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，获取失败",
				Toast.LENGTH_SHORT).show();

	}
}
