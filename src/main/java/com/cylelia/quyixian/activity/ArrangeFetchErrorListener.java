/*
 * Volley error callback that dismisses the activity's loading view and shows a short
 * network-failure toast. The error details are not used.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

class ArrangeFetchErrorListener implements com.android.volley.Response.ErrorListener {
	final ArrangeActivity activity;
	
	ArrangeFetchErrorListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError arg0) {
		activity.dismissLoading();
		Toast.makeText(activity.getApplication(), "网络异常，获取失败", Toast.LENGTH_SHORT).show();
	}
}
