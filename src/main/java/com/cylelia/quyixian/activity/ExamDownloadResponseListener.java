package com.cylelia.quyixian.activity;

import com.android.volley.Response;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Parses every reply as ResultInfo: on State the Info is the address of the questions' document,
 * which is downloaded; otherwise its Info message is shown.
 */
class ExamDownloadResponseListener implements Response.Listener<JSONObject> {
	final ExamDetailActivity activity;
	ExamDownloadResponseListener(ExamDetailActivity act){
		this.activity=act;
	}
	@Override
	public void onResponse(JSONObject response) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Gson gson = new Gson();
		Type type = new ExamDownloadResultTypeToken(this).getType();
		ResultInfo resultInfo = gson.fromJson(response.toString(), type);
		if (resultInfo.isState()) {
			activity.downloadFile(resultInfo.getInfo());
		} else {
			activity.showAlertDialog("提示", resultInfo.getInfo());
		}

	}
}
