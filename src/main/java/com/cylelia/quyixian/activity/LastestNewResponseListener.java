/*
 * Handles each page of news JSON for LastestNewActivity and appends its items to newsList, so
 * pages accumulate. The first filled page installs a new adapter, and later pages refresh the
 * existing one. showLoading and canLoadMore are one-shot flags owned by the activity and cleared
 * here.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.adapter.LastestNewsAdapter;
import com.cylelia.quyixian.info.LastestNewsDetail;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class LastestNewResponseListener implements Response.Listener<JSONObject> {
	final LastestNewActivity activity;
	LastestNewResponseListener(LastestNewActivity act){
		this.activity=act;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Only the response to the request that raised the progress dialog closes it. Resetting
		// showLoading makes later pages skip this step.
		if (activity.showLoading) {
			if (ProgressDialogHelper.progressDialog.isShowing()
					&& ProgressDialogHelper.progressDialog != null) {
				ProgressDialogHelper.progressDialog.dismiss();
			}
			activity.showLoading = false;
		}
		try {
			// A missing State throws into the catch. A State other than "true" toasts Info, and if
			// Info is also missing the catch shows the network toast.
			String state = response.getString("State");
			if ("true".equals(state)) {
				Gson gson = new Gson();
				Type type = new LastestNewInfoTypeToken(this).getType();
				activity.newsInfo = gson.fromJson(response.toString(),
						type);
				// Fewer than 10 items marks the last page, so pull-to-load is switched off.
				// LastestNewLoadMoreRunnable uses the same limit of 10.
				if (activity.newsInfo.getInfo().size() < 10) {
					activity.listView.setPullLoadEnable(false);
				}
				if (!"".equals(activity.newsInfo.getInfo())
						&& activity.newsInfo.getInfo().size() > 0) {
					for (LastestNewsDetail detail : activity.newsInfo.getInfo()) {
						activity.newsList.add(detail);
					}
					// A true canLoadMore marks the first filled page: it creates the adapter over
					// newsList and is then cleared, so later pages reuse that adapter.
					if (activity.canLoadMore) {
						activity.newsAdapter = new LastestNewsAdapter(
								activity,
								activity.newsList);
						activity.listView.setAdapter(activity.newsAdapter);
						activity.canLoadMore = false;
					} else {
						activity.newsAdapter.notifyDataSetChanged();
					}
					activity.newsAdapter.notifyDataSetChanged();
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);
				} else {
					// An empty page hides the list only when no earlier pages filled newsList.
					if (activity.newsList.isEmpty()) {
						activity.listView.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				Toast.makeText(activity.getApplication(), response.getString("Info"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}

	}
}
