/*
 * Fills the remark box from the server. After closing the shared progress dialog it checks
 * "State". On "true" it parses the whole reply with Gson into a ResultInfo and puts its info into
 * remarkEdit. Otherwise the server's "Info" is toasted, and a missing field gives a network-error
 * toast.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkInfoResponseListener implements Response.Listener<JSONObject> {
final RemarkActivity activity;
RemarkInfoResponseListener(RemarkActivity activity){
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
				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type type = new RemarkInfoTypeToken(this)
						.getType();
				ResultInfo resultInfo = gson.fromJson(arg0.toString(),type);
                // Any text already typed in the box is replaced by the loaded remark.
                activity.remarkEdit.setText(resultInfo.getInfo());
				
			} else {
				Toast.makeText(activity.getApplication(),
						arg0.getString("Info"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	
}
