/*
 * Handles a failed save of the checked questions by hiding the loading indicator and showing a
 * short network-failure toast on activity.context.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

class ChooseQuestionSaveErrorListener implements com.android.volley.Response.ErrorListener {
	final ChooseQuestionActivity activity;
	ChooseQuestionSaveErrorListener(ChooseQuestionActivity activity){
		this.activity=activity;
	}


	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.dismissLoading();
		Toast.makeText(activity.context, "网络异常，获取失败", Toast.LENGTH_SHORT).show();
	}
}
