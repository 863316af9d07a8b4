/*
 * Shows one news item. It reads the id and title from the intent extras and displays the title at
 * once. It then requests the item's content as JSON through a GET that carries the token and the
 * id. The response and error listeners receive this activity and can fill contentView. Nothing in
 * this class closes the progress dialog it opens.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

public class LastestNewDetailActivity extends BaseActivity
{
	MainActivity mainActivity;
	Button backButton;
	private TextView titleView;
	TextView contentView;
	private int newsId;
	private String newsTitle;

	private View.OnClickListener clickListener = new LastestNewDetailBackClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastestnew_detail_main);
		ActivityStack.addActivity(this);
		mainActivity = new MainActivity();
		Bundle extras = getIntent().getExtras();
		// Without extras, newsId stays 0 and newsTitle stays null, so the request asks for ID 0.
		if (extras != null)
		{
			newsId = extras.getInt("id");
			newsTitle = extras.getString("title");

		}
		backButton = (Button) findViewById(R.id.btn_lastestnew_detail_back);
		titleView = (TextView) findViewById(R.id.tv_lastestnew_detail_title);
		contentView = (TextView) findViewById(R.id.tv_lastestnew_detail_content);

		backButton.setOnClickListener(clickListener);
		titleView.setText(newsTitle);
		ProgressDialogHelper.showProgressDialog(this);
		String url = "http://api.learning.example/other.aspx?token="
				+ AppConfig.token + "&action=news&ID=" + newsId;
		JsonObjectRequest request = new JsonObjectRequest(
				0, url, (org.json.JSONObject) null, new LastestNewDetailResponseListener(
						this),
				new LastestNewDetailErrorListener(this));

		RequestQueueHolder.queue.add(request);
		RequestQueueHolder.queue.start();
	}

}
