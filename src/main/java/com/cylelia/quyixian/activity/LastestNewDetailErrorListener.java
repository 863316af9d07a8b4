package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.a.a.ac;
import com.a.a.w;
import com.cylelia.quyixian.view.ProgressDialogHelper;

class LastestNewDetailErrorListener implements w {
    final LastestNewDetailActivity activity;
    LastestNewDetailErrorListener(LastestNewDetailActivity activity){
    	this.activity=activity;
    }
	@Override
	public void a(ac arg0) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
				Toast.LENGTH_SHORT).show();
	}

}
