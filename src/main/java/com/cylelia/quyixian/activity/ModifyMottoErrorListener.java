package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.a.a.ac;
import com.a.a.w;
import com.cylelia.quyixian.view.ProgressDialogHelper;

 class ModifyMottoErrorListener implements w{
	final ModifyMottoClickListener clickListener;
	 ModifyMottoErrorListener(ModifyMottoClickListener clickListener){
		 this.clickListener=clickListener;
	 }
	@Override
	public void a(ac arg0) {
		if (ProgressDialogHelper.progressDialog.isShowing()
				&& ProgressDialogHelper.progressDialog != null) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
		Toast.makeText(clickListener.activity, "网络异常，获取失败",
				Toast.LENGTH_SHORT).show();
		
	}
	
}
