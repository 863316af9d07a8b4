/*
 * Reacts to a failed question-list request.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

class ArrangeQuestionsErrorListener implements com.android.volley.Response.ErrorListener {
	final ArrangeActivity activity;
	
	ArrangeQuestionsErrorListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError arg0) {
		// Loading is dismissed and load-more switched off only while load-more was still allowed;
		// otherwise only the toast shows.
		if(activity.canLoadMore){
			activity.dismissLoading();
			activity.canLoadMore = false;
		}
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
	}
}
