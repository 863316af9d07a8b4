/*
 * Handles the server reply to an exam-detail submission. After the shared progress dialog is
 * closed, a State of "true" parses the reply as ResultInfo and shows its info text in an alert
 * dialog. Any other State toasts the Info field.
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

class ExamDetailSubmitResponseListener implements Response.Listener<JSONObject> {
	final ExamDetailActivity activity;
	ExamDetailSubmitResponseListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onResponse(JSONObject response) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		try {
			String state = response.getString("State");
			if ("true".equals(state)) {

				Gson gson = new Gson();
				Type type = new ResultInfoSubmitTypeToken(this).getType();
				ResultInfo resultInfo = gson.fromJson(response.toString(),
						type);
				activity.showAlertDialog("提示", resultInfo.getInfo());
			} else {
				// getString throws if "Info" is absent, and the catch below then toasts the error
				// message instead.
				Toast.makeText(activity, response.getString("Info"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// optString falls back to the exception message when Info is absent. For example, a
			// reply lacking both State and Info toasts the JSONException's own message.
			Toast.makeText(activity, response.optString("Info", e.getMessage()),
					Toast.LENGTH_SHORT).show();
		}
	}

}
