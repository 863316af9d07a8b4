/*
 * Screen for editing the nickname. onCreate prefills the edit box from AppConfig.nickname and
 * routes both buttons to ModifyNickClickListener. submitNickname posts the form through the shared
 * queue with the progress dialog shown. onDestroy always broadcasts "update_nickname".
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.util.FormRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.Map;

public class ModifyNickActivity extends BaseActivity
{

	MainActivity mainActivity;
	Button backButton;
	private TextView titleView;
	EditText nickEdit;
	Button sureButton;
	Map<String, String> params;
	private View.OnClickListener clickListener = new ModifyNickClickListener(
			this);

	/**
	 * The form body sent is the params field, so that field must be set before this call. The
	 * request is added to RequestQueueHolder.queue, which MainActivity creates.
	 */
	void submitNickname(String url, Map<String, String> params)
	{
		ProgressDialogHelper.showProgressDialog(this);
		FormRequest request = new FormRequest(
				url, new ModifyNickResponseListener(this),
				new ModifyNickErrorListener(this), this.params);
		RequestQueueHolder.queue.add(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifynick_main);
		mainActivity = new MainActivity();
		backButton = (Button) findViewById(R.id.btn_modifynick_back);
		titleView = (TextView) findViewById(R.id.tv_modifynick_title);
		nickEdit = (EditText) findViewById(R.id.et_modifynick);
		sureButton = (Button) findViewById(R.id.btn_modifynick_sure);
		titleView.setText("修改昵称");
		nickEdit.setText(AppConfig.nickname);
		backButton.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
	}

	@Override
	public void onDestroy()
	{
		// Sent on every destroy with no extras, whether or not the nickname was submitted.
		Intent intent = new Intent("update_nickname");
		sendBroadcast(intent);
		super.onDestroy();
	}
}
