/*
 * Handles a failed question-list request by hiding the loading indicator through dismissLoading
 * and showing a short network-failure toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

class ChooseQuestionErrorListener implements com.android.volley.Response.ErrorListener {
	final ChooseQuestionActivity activity;
	ChooseQuestionErrorListener(ChooseQuestionActivity activity){
		this.activity=activity;
	}


	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.dismissLoading();
		Toast.makeText(activity.getApplication(), "网络异常，获取失败",
				Toast.LENGTH_SHORT).show();
	}
}
