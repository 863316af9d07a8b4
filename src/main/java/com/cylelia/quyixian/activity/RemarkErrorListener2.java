package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

class RemarkErrorListener2 implements com.a.a.w {
	final RemarkActivity activity;
	
	RemarkErrorListener2(RemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ac arg0) {
		if(ProgressDialogHelper.progressDialog.isShowing()&&null!=ProgressDialogHelper.progressDialog){
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
	}
}
