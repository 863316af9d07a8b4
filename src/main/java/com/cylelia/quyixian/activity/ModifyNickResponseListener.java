/*
 * Handles the nickname change reply. It closes the shared progress dialog. A "true" State stores
 * the edited nickname in AppConfig, confirms and finishes the activity. Any other State toasts the
 * server's "Info" text, and a missing field gives a network-failure toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyNickResponseListener implements Response.Listener<JSONObject> {
final ModifyNickActivity activity;

ModifyNickResponseListener(ModifyNickActivity activity){
	this.activity=activity;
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
				// The nickname is read from the edit box at the time the reply arrives.
				AppConfig.nickname = activity.nickEdit.getText().toString();
				Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG)
						.show();
				activity.finish();
			} else {
				Toast.makeText(activity,
						response.getString("Info"), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "网络异常，获取失败",
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
