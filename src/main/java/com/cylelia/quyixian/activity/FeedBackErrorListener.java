/*
 * Error callback for the feedback submission. It closes the shared progress dialog if it is
 * showing and toasts a failure, reaching the activity through the click listener that sent the
 * request.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class FeedBackErrorListener implements Response.ErrorListener {
	final FeedBackClickListener clickListener;
	FeedBackErrorListener(FeedBackClickListener cl){
		this.clickListener=cl;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(clickListener.activity.getApplication(), "获取失败", Toast.LENGTH_SHORT).show();
	}
}
