/*
 * Feedback screen. onCreate registers the activity on ActivityStack, creates a PrefsHelper bound
 * to it, records the screen size, sets the title and wires the back and confirm buttons. The click
 * listener and the handler each receive this activity and can reach its package-visible fields,
 * such as contentEdit, params and feedbackSubmitter.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.PrefsHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.Map;

public class FeedBackActivity extends BaseActivity
{
	private TextView titleView;
	Button backButton;
	EditText contentEdit;
	Button sureButton;
	Map<String, String> params;
	int screenWidth;
	int screenHeight;
	PrefsHelper feedbackSubmitter;

	Handler handler = new FeedBackHandler(this);
	/**
	 * Both the back and confirm buttons share this listener, so it distinguishes them by the
	 * clicked view.
	 */
	private View.OnClickListener clickListener = new FeedBackClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_main);
		ActivityStack.addActivity(this);
		feedbackSubmitter = new PrefsHelper(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		backButton = (Button) findViewById(R.id.btn_feedback_back);
		titleView = (TextView) findViewById(R.id.tv_feedback_title);
		backButton.setOnClickListener(clickListener);
		titleView.setText("意见反馈");
		contentEdit = (EditText) findViewById(R.id.et_feedback);
		sureButton = (Button) findViewById(R.id.btn_feedback_sure);
		sureButton.setOnClickListener(clickListener);
	}

}
