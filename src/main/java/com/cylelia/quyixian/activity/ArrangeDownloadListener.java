package com.cylelia.quyixian.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Down/ answers with the address of the document of the book's questions; it is fetched into the download folder.
 */
class ArrangeDownloadListener implements com.android.volley.Response.Listener<JSONObject> {
	final ArrangeActivity activity;
	
	ArrangeDownloadListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject jsObject) {
		activity.dismissLoading();
		try {
			if ("true".equals(jsObject.getString("Status"))) {
				activity.downloadFile(jsObject.getString("Info"));
			} else {
				Toast.makeText(activity, jsObject.getString("Info"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，获取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
