/*
 * Reads the remark text and, if it is not empty, saves it through saveRemark with the activity's
 * remarkId. Empty or null text only shows a toast.
 */
package com.cylelia.quyixian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class RemarkClickListener implements View.OnClickListener {
	final RemarkActivity activity;
	RemarkClickListener(RemarkActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0) {
		String content = activity.remarkEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
		} else {
			activity.saveRemark(content, activity.remarkId);
		}
		
	}

	
}
