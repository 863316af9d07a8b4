/*
 * Handles the reply to saving the checked questions. The loading indicator is hidden first, before
 * any outcome. Status "true" opens the activity's choose dialog, and other statuses show the
 * server's Info text.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseQuestionSaveResponse implements com.android.volley.Response.Listener<JSONObject> {
	final ChooseQuestionActivity activity;
	ChooseQuestionSaveResponse(ChooseQuestionActivity activity){
		this.activity=activity;
	}



	@Override
	public void onResponse(JSONObject response) {
		activity.dismissLoading();
		try {
			String status = response.getString("Status");
			if ("true".equals(status)) {
				((ChooseQuestionActivity) activity.context).showChooseDialog();
			} else {
				Toast.makeText(activity.context,
						response.getString("Info"), Toast.LENGTH_LONG)
						.show();
			}
		} catch(JSONException e) {
			// A reply without a Status or Info key is reported to the user as a network failure.
			e.printStackTrace();
			Toast.makeText(activity.context, "网络异常，获取失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
