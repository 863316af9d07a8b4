/*
 * Shows a subject's tree of error-prone exam points in a list and lets the user fetch question
 * downloads from it. onCreate reads the subject from the intent extras, measures the screen, binds
 * the views and calls loadSubjectTree. Responses, errors, clicks and handler messages go to
 * separate listener classes that receive this activity and work on its package-visible fields,
 * such as examInfo, selectedIndex and the buttons. Each network method shows the shared progress
 * dialog and then adds its request to RequestQueueHolder.queue, which MainActivity.initSetup
 * creates. Nothing in this class closes that dialog.
 */
package com.cylelia.quyixian.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.cylelia.quyixian.adapter.ExamDetailAdapter;
import com.cylelia.quyixian.info.ExamDetailInfo;
import com.cylelia.quyixian.info.ExamInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.util.FormRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ExamDetailActivity extends BaseActivity
{

	MainActivity mainActivity;
	int subject;
	Button backButton;
	TextView emptyView;
	ListView examList;
	Button downErrorButton;
	Button strengthenButton;
	ExamDetailAdapter examTreeAdapter;
	private Map<String, String> params;
	/**
	 * Starts at -1, which is outside every list position, until other code sets it.
	 */
	int selectedIndex = -1;
	ExamInfo examInfo;
	/**
	 * The screen size is measured once in onCreate. showDownloadTypeDialog sizes its buttons from
	 * screenWidth.
	 */
	int screenWidth;
	int screenHeight;
	private TextView titleView;
	Dialog downloadDialog;
	Button partDownloadButton;
	Button noPartDownloadButton;
	/**
	 * One listener serves the back button, both header buttons and both dialog buttons, so it has
	 * to tell them apart by the clicked view.
	 */
	private View.OnClickListener clickListener = new ExamDetailClickListener(this);

	Handler handler = new DownloadHandler(this);
	int pendingSubject;
	int pendingType;

	private void loadSubjectTree(int subject)
	{
		ProgressDialogHelper.showProgressDialog(this);
		// The GET query carries the token, action tot_tree and the subject as a plain integer.
		String url = AppConfig.baseUrl + "index.aspx?token=" + AppConfig.token
				+ "&action=tot_tree&subject=" + subject;
		// Method 0 is a Volley GET with no JSON body. The error listener is also handed the
		// subject.
		JsonObjectRequest request = new JsonObjectRequest(
				0, url, (org.json.JSONObject) null, new ExamDetailResponseListener(this),
				new ExamResultErrorListener(this, subject));
		RequestQueueHolder.queue.add(request);
	}

	/**
	 * Sends d_type in the query string and the subject as the form field "syntax". The params map
	 * is replaced on every call.
	 */
	void requestDownloadList(int downloadType, int subject)
	{
		ProgressDialogHelper.showProgressDialog(this);
		String url = AppConfig.baseUrl + "index.aspx?token=" + AppConfig.token
				+ "&action=tot_downqh&d_type=" + downloadType + "&d_memo=1";
		params = new HashMap<String, String>();
		// Concatenation turns the int into its decimal text, so subject 3 becomes "3".
		params.put("syntax", subject + "");

		FormRequest request = new FormRequest(
				url, new ExamDetailSubmitResponseListener(this),
				new ExamDetailNetErrorListener(this), params);
		RequestQueueHolder.queue.add(request);
	}

	/**
	 * The position must be a valid index into examInfo.getInfo(), and examInfo must already be
	 * set. The entry at that index supplies the ID sent as the syntax parameter.
	 */
	void downloadQuestions(int position, int subject, int downloadType)
	{
		ProgressDialogHelper.showProgressDialog(this);
		String url = AppConfig.baseUrl + "index.aspx?token=" + AppConfig.token
				+ "&action=tot_down&subject=" + subject + "&syntax="
				+ ((ExamDetailInfo) examInfo.getInfo().get(position)).getID()
				+ "&d_type=" + downloadType + "&d_memo=1";

		JsonObjectRequest request = new JsonObjectRequest(
				0, url, (org.json.JSONObject) null, new ExamDownloadResponseListener(this),
				new ExamDownloadErrorListener(this));
		RequestQueueHolder.queue.add(request);
	}

	void downloadFile(String url)
	{
		// Takes the text after the last '/', so ".../files/a.doc" gives "a.doc". If there is no
		// '/', lastIndexOf returns -1 and the whole url becomes the name.
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

		DownloadFileRunnable downloadTask = new DownloadFileRunnable(this, url,
				fileName);
		// The download runs on its own thread. The toast below appears right after the thread
		// starts, not when the file has been written.
		new Thread(downloadTask).start();
		Toast.makeText(this, "下载成功,请到个人中心下载列表查看下载路径", Toast.LENGTH_LONG)
				.show();

	}

	/**
	 * Each call inflates a new dialog and reassigns downloadDialog and both button fields. The old
	 * dialog objects are not reused.
	 */
	final void showDownloadTypeDialog()
	{
		View dialogView = View.inflate(this, R.layout.dialog_choose_downloadtype,
				null);
		partDownloadButton = (Button) dialogView
				.findViewById(R.id.btn_dialog_download_part);
		noPartDownloadButton = (Button) dialogView
				.findViewById(R.id.btn_dialog_download_no_part);
		partDownloadButton.setOnClickListener(clickListener);
		noPartDownloadButton.setOnClickListener(clickListener);
		downloadDialog = new Dialog(this, R.style.choose_dialog);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(dialogView);
		Window dialogWindow = downloadDialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display disp = getWindowManager().getDefaultDisplay();
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) partDownloadButton
				.getLayoutParams();
		// Buttons are 40 px narrower than the screen and keep a 456:67 aspect. For a 720 px
		// screen: width 680, height 680*67/456 = 45560/456, which is 99 after integer division.
		imgParams.width = screenWidth - 40;
		imgParams.height = (screenWidth - 40) * 67 / 456;

		LinearLayout.LayoutParams imgParams2 = (LinearLayout.LayoutParams) noPartDownloadButton
				.getLayoutParams();
		imgParams2.width = screenWidth - 40;
		imgParams2.height = (screenWidth - 40) * 67 / 456;
		// The dialog window width comes from Display.getWidth rather than screenWidth, again minus
		// 40.
		layoutParams.width = disp.getWidth() - 40;
		dialogWindow.setAttributes(layoutParams);
		downloadDialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_detail_main);
		ActivityStack.addActivity(this);
		mainActivity = new MainActivity();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Bundle extras = getIntent().getExtras();
		// Without extras, subject stays 0, and the tree is requested for subject 0.
		if (extras != null)
		{
			subject = extras.getInt("subject");
		}
		backButton = (Button) findViewById(R.id.btn_exam_back);
		titleView = (TextView) findViewById(R.id.tv_exam_title);
		downErrorButton = (Button) findViewById(R.id.btn_exam_down_error);
		strengthenButton = (Button) findViewById(R.id.btn_exam_down_strengthen);
		examList = (ListView) findViewById(R.id.exam_list);
		emptyView = (TextView) findViewById(R.id.tv_show_null);
		// The request completes asynchronously after onCreate returns, so the listeners set below
		// are in place before any response is handled.
		loadSubjectTree(subject);
		titleView.setText("易错知识点");
		backButton.setOnClickListener(clickListener);
		downErrorButton.setOnClickListener(clickListener);
		strengthenButton.setOnClickListener(clickListener);
		examList.setOnItemClickListener(new ExamItemClickListener(this));
	}

	/**
	 * These lifecycle overrides only delegate to super.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
