/*
 * Handles the exam-detail JSON response. It closes the shared progress dialog and then checks the
 * State field. When State is the string "true", the whole object is parsed into examInfo and
 * either the list or the empty view is shown. Any other State produces a no-data toast.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.adapter.ExamDetailAdapter;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ExamDetailResponseListener implements Response.Listener<JSONObject> {
	final ExamDetailActivity activity;
	ExamDetailResponseListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onResponse(JSONObject response) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		// getString throws JSONException when State is missing, which lands in the catch and shows
		// the network-failure toast.
		try {
			String state = response.getString("State");
			if ("true".equals(state)) {
				Gson gson = new Gson();
				Type type = new ExamInfoTypeToken(this).getType();
				activity.examInfo = gson.fromJson(response.toString(), type);
				// An empty info list shows emptyView instead of the list, and
				// ExamDetailClickListener then reads emptyView.isShown() to refuse downloads.
				if (activity.examInfo.getInfo().size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.examList.setVisibility(View.GONE);
				} else {
					activity.emptyView.setVisibility(View.GONE);
					activity.examList.setVisibility(View.VISIBLE);
					// Each non-empty response builds a fresh adapter over the newly parsed
					// examInfo.
					activity.examTreeAdapter = new ExamDetailAdapter(activity,
							activity.examInfo);
					activity.examList.setAdapter(activity.examTreeAdapter);
				}
			} else {
				Toast.makeText(activity.getApplication(), "暂无数据",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，获取失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
