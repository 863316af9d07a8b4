/*
 * Handles a failed request for LastestNewActivity. It closes the shared progress dialog only while
 * the activity's showLoading flag is set, then clears that flag so a later call skips the dialog
 * step. A network-error toast is shown either way.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class LastestNewErrorListener implements Response.ErrorListener{
	 final LastestNewActivity activity;
	 LastestNewErrorListener(LastestNewActivity activity){
		 this.activity=activity;
	 }
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (activity.showLoading) {
			if (ProgressDialogHelper.progressDialog.isShowing()
					&& ProgressDialogHelper.progressDialog != null) {
				ProgressDialogHelper.progressDialog.dismiss();
			}
			activity.showLoading = false;
		}
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT)
		.show();
	}
}
