/*
 * Handles the JSON reply for ArrangeActivity's list. It closes the loading state, then checks the
 * "Status" field. On "true" it parses the whole reply with Gson into the activity's arrangeInfo
 * and either passes the list to ArrangeListConverter on a new thread or moves the screen to its
 * empty state. Any other status toasts the server's "Info" text, and a missing field gives a
 * network-error toast.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ArrangeResponseListener implements Response.Listener<JSONObject> {
	
	final ArrangeActivity activity;
	ArrangeResponseListener(ArrangeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		activity.dismissLoading();
		
		try {
			String status = response.getString("Status");
			if ("true".equals(status)) {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type type = new ArrangeInfoToken(this)
						.getType();
				activity.arrangeInfo = gson.fromJson(response.toString(),
						type);
				// A null list and a zero count take the same path: loading more is turned off, the
				// total is shown, and the empty view appears only if no questions are already
				// held.
				if(activity.arrangeInfo.getInfo().getList()!=null){
					if(activity.arrangeInfo.getInfo().getQcount()!=0){
						// Fewer than 10 items, for example 7, marks the last page, so the list
						// footer is hidden.
						if (activity.arrangeInfo.getInfo().getList()
								.size() < 10) {
							activity.listView.hideFooterContent();
						}
						activity.totalPageView.setText("总数："
								+ activity.arrangeInfo.getInfo()
										.getQcount());

						// Conversion runs on its own thread rather than the one that delivered the
						// response.
						new Thread(new ArrangeListConverter(this)).start();
					}else{
						if (activity.canLoadMore) {
							activity.dismissLoading();
							activity.canLoadMore = false;
						}
						activity.totalPageView.setText("总数："
								+ activity.arrangeInfo.getInfo()
										.getQcount());
						if (activity.questions.size() <=0) {
							activity.listView.setVisibility(View.GONE);
							activity.noDataView.setVisibility(View.VISIBLE);
						}
					}
					
				}else{
					if (activity.canLoadMore) {
						activity.dismissLoading();
						activity.canLoadMore = false;
					}
					activity.totalPageView.setText("总数："
							+ activity.arrangeInfo.getInfo()
									.getQcount());
					if (activity.questions.size() <=0) {
						activity.listView.setVisibility(View.GONE);
						activity.noDataView.setVisibility(View.VISIBLE);
					}
				}

			} else {
				Toast.makeText(activity.getApplication(),
						response.getString("Info"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	
}
