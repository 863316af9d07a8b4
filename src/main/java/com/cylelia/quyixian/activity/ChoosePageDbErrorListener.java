/*
 * Handles a failed request for the database book source on the page-choosing screen. It closes the
 * shared progress dialog when it is showing and tells the user to check the network.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

	    class ChoosePageDbErrorListener implements com.android.volley.Response.ErrorListener {
	final
	ChoosePageActivity activity;
	ChoosePageDbErrorListener(ChoosePageActivity activity){
		this.activity=activity;
	}
			

			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				if (ProgressDialogHelper.progressDialog.isShowing()
						&& ProgressDialogHelper.progressDialog != null) {
					ProgressDialogHelper.progressDialog.dismiss();
				}

				Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();

			}
		}
