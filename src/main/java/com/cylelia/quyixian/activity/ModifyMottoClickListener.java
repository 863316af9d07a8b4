/*
 * Handles both buttons on ModifyMottoActivity. Back finishes the activity. Sure sends a non-empty
 * motto as the "motto" parameter through the shared request queue, with a progress dialog shown
 * until ModifyMottoResponseListener or ModifyMottoErrorListener answers. An empty motto only shows
 * a toast.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.util.HashMap;
import java.util.Map;

class ModifyMottoClickListener implements View.OnClickListener {
 final ModifyMottoActivity activity;
 
 ModifyMottoClickListener(ModifyMottoActivity activity){
	 this.activity=activity;
 }
	@Override
	public void onClick(View arg0) {
		if (arg0 == activity.backButton) {
			activity.finish();
		}
		if(arg0==activity.sureButton){
			if(!"".equals(activity.mottoEdit.getText().toString())){
				ProgressDialogHelper
						.showProgressDialog(activity);
				
				// The token is the one QExianLoginListener stored in AppConfig after login.
				final String url = "http://app.service.example/other.aspx?token=" + AppConfig.token+"&action=changemotto";
				Map<String, String> params = new HashMap<String, String>();
				params.put("motto", activity.mottoEdit.getText().toString());
				 JsonRequest jr = new JsonRequest(url,new ModifyMottoResponseListener(this),
						new ModifyMottoErrorListener(this), params);
				RequestQueueHolder.queue.add(jr);
			}else{
				Toast.makeText(activity, "格言内容不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}



}
