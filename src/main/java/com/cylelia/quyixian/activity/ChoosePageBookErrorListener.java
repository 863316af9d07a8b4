/*
 * Handles a failed network request on the page-choosing screen. It closes the shared progress
 * dialog when it is showing and shows a short network-failure toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

	   class ChoosePageBookErrorListener implements
			com.android.volley.Response.ErrorListener {
	final
	ChoosePageActivity activity;
	ChoosePageBookErrorListener(ChoosePageActivity activity){
		this.activity=activity;
	}

			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				// The dialog lives in a static field of ProgressDialogHelper, not in this
				// activity.
				if (ProgressDialogHelper.progressDialog.isShowing()
						&& ProgressDialogHelper.progressDialog != null) {
					ProgressDialogHelper.progressDialog.dismiss();
				}
				Toast.makeText(activity.getApplication(), "网络异常，获取失败",
						Toast.LENGTH_SHORT).show();

			}
}
