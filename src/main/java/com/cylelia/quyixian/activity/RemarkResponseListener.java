/*
 * Reports the result of saving a remark. The shared progress dialog is closed, then a "true" State
 * shows a confirmation toast and any other State toasts the server's "Info" text. A missing field
 * shows a network-failure toast. The activity stays open in every case.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkResponseListener implements Response.Listener<JSONObject> {
final RemarkActivity activity;
RemarkResponseListener(RemarkActivity activity){
	this.activity=activity;
}

	@Override
	public void onResponse(JSONObject arg0) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		try {
			String state = arg0.getString("State");
			if ("true".equals(state)) {
				Toast.makeText(activity, "已备注！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity,
						arg0.getString("Info"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，获取失败",
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
