/*
 * Handles FeedBackActivity's buttons. Back finishes the activity. Submit posts the typed text as
 * form parameter cnt to the suggest action, with the app token in the URL. Replies go to
 * FeedBackSubmitResponseListener and failures to FeedBackErrorListener, and both receive this
 * listener to reach the activity.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.util.HashMap;

class FeedBackClickListener implements View.OnClickListener {
	final FeedBackActivity activity;
	FeedBackClickListener(FeedBackActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
		if (v == activity.sureButton) {
			String content = activity.contentEdit.getText().toString();
			new MainActivity();
			// Only an exactly empty string is rejected, so whitespace-only text is still sent.
			if (!("").equals(content)) {
				// The progress dialog opens before the request is queued, and both reply listeners
				// close it.
				ProgressDialogHelper.showProgressDialog(activity);
				String url = "http://app.examhelper.example/other.aspx?token="
						+ AppConfig.token + "&action=suggest";
				activity.params = new HashMap<String, String>();
				activity.params.put("cnt", content);
				JsonRequest request = new JsonRequest(url,
						new FeedBackSubmitResponseListener(this), new FeedBackErrorListener(this),
						activity.params);
				RequestQueueHolder.queue.add(request);
			} else {
				Toast.makeText(activity.getApplication(), "内容不能为空！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
