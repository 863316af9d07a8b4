/*
 * Screen for editing the personal motto. onCreate prefills the edit box from AppConfig.motto and
 * routes both the back and confirm buttons to ModifyMottoClickListener. However the screen closes,
 * onDestroy broadcasts "update_motto".
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelia.quyixian.net.AppConfig;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

public class ModifyMottoActivity extends BaseActivity
{

	MainActivity mainActivity;
	Button backButton;
	private TextView titleView;
	EditText mottoEdit;
	Button sureButton;
	private View.OnClickListener clickListener = new ModifyMottoClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifymotto_main);
		mainActivity = new MainActivity();
		backButton = (Button) findViewById(R.id.btn_modifymotto_back);
		titleView = (TextView) findViewById(R.id.tv_modifymotto_title);
		mottoEdit = (EditText) findViewById(R.id.et_modifymotto);
		sureButton = (Button) findViewById(R.id.btn_modifymotto_sure);
		titleView.setText("修改个人签名");
		mottoEdit.setText(AppConfig.motto);
		backButton.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
	}

	@Override
	public void onDestroy()
	{
		// The broadcast carries no extras and is sent whether or not the motto changed, before
		// super.onDestroy.
		Intent intent = new Intent("update_motto");
		sendBroadcast(intent);
		super.onDestroy();
	}

}
