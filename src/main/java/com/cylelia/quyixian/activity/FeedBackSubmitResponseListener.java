/*
 * Handles the feedback submission reply. It closes the progress dialog and parses the reply as
 * ResultInfo. When State is "true", it sends message 0 to the activity's handler, which clears the
 * text and hides the keyboard. Otherwise it toasts the server's info text.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackSubmitResponseListener implements Response.Listener<JSONObject> {
	final FeedBackClickListener clickListener;
	FeedBackSubmitResponseListener(FeedBackClickListener cl){
		this.clickListener=cl;
	}
	@Override
	public void onResponse(JSONObject response) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}

		try {
			// A missing State throws before parsing and lands in the catch with the network-error
			// toast.
			String state = response.getString("State");
			Gson gson = new Gson();
			Type type = new FeedBackResultTypeToken(this).getType();
			ResultInfo resultInfo = gson.fromJson(response.toString(), type);
			if ("true".equals(state)) {
				clickListener.activity.handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(clickListener.activity, resultInfo.getInfo(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(clickListener.activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
