/*
 * Error callback for exam-detail requests that carries a request code. It closes the shared
 * progress dialog and toasts a failure.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class ExamResultErrorListener implements Response.ErrorListener {
	final ExamDetailActivity activity;
	final int requestCode;
	ExamResultErrorListener(ExamDetailActivity act, int code){
		this.activity=act;
		this.requestCode = code;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，获取失败",
				Toast.LENGTH_SHORT).show();
		// For code 11 it also swaps the list for the empty view, which makes
		// ExamDetailClickListener refuse the download actions.
		if (requestCode == 11) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.examList.setVisibility(View.GONE);
		}
	}
}
