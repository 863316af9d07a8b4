package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.a.a.x;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkInfoResponseListener implements x<JSONObject> {
final RemarkActivity activity;
RemarkInfoResponseListener(RemarkActivity activity){
	this.activity=activity;
}

	@Override
	public void a(JSONObject arg0) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		try {
			String state = arg0.getString("State");
			if ("true".equals(state)) {
				com.b.a.k gson = new com.b.a.k();
				Type type = new RemarkInfoTypeToken(this)
						.b();
				ResultInfo resultInfo = gson.a(arg0.toString(),type);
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
