/*
 * Handles the server reply to a delete request. On Status "true" it removes the entry at the
 * captured position, builds and attaches a new adapter, and closes the delete dialog. Otherwise it
 * shows the server's Info text. The loading view is dismissed first in every case.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.adapter.ArrangeListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class ArrangeDeleteListener implements com.android.volley.Response.Listener<JSONObject> {
	final ArrangeActivity activity;
	final int position;
	
	ArrangeDeleteListener(ArrangeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onResponse(JSONObject jsObject) {
		activity.dismissLoading();
		try {
			if ("true".equals(jsObject.getString("Status"))) {
				// Only the index equal to position is acted on. A position outside the list's
				// range removes nothing and leaves the delete dialog open.
				for (int i = 0; i < activity.questions.size(); i++) {
					if (i == position) {
						activity.questions.remove(i);
						activity.adapter = new ArrangeListAdapter(activity, activity.questions, activity.delayHandler);
						activity.listView.setAdapter(activity.adapter);
						activity.adapter.notifyDataSetChanged();
						activity.deleteDialog.dismiss();
					}
				}
			} else {
				Toast.makeText(activity, jsObject.getString("Info"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，获取失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
