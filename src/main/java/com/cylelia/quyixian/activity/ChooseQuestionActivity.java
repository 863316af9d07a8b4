/*
 * Shows one page of a book's questions for the user to tick, then posts the ticked question ids to
 * the server. onCreate reads the book and page from the intent extras and starts the page request.
 * The response and error listeners, built with this activity, take over from there. The checked
 * flags and the questions list are matched by index, and submitChecked reads both, so checked must
 * never be longer than questions. A progress dialog opens before each request, and dismissLoading
 * closes it.
 */
package com.cylelia.quyixian.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.adapter.ChooseQuestionAdapter;
import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.info.ErrorQuestionInfo;
import com.cylelia.quyixian.info.QuestionInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseQuestionActivity extends BaseActivity{
List<Spanned> contents = new ArrayList<Spanned>();
	
	ListView questionList;
	
	int screenWidth;
	int screenHeight;
	Dialog dialog;
	TextView sureButton;
	TextView continueButton;
	
	Context context;

	List<ErrorQuestionInfo> questions;
	
	private TextView pageText;
	TextView noDataText;
	ChooseQuestionAdapter questionAdapter;

	PrefsHelper prefs;
	
	private HashMap<String, String> params;
	
	QuestionInfo question;
	/**
	 * One flag per loaded question, at the same index as in questions.
	 */
	ArrayList<Boolean> checked;
	String flag;
	int bookId;
	
	/**
	 * The page request sends this value, not bookId, which comes from the separate "bookid" extra.
	 */
	int bid;
	int pageNumber;
	
	MainActivity mainActivity;
	
	AddSelectInfo addSelectInfo;
	private List<Integer> selectedIds;
	
	/**
	 * One listener serves both the sure and continue buttons of the dialog built in
	 * showChooseDialog.
	 */
	private View.OnClickListener clickListener = new ChooseQuestionNavClickListener(this);

	String action;
	
	Handler handler = new ChooseQuestionHandler(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosequestion_main);
		ActivityStack.addActivity(this);
		
		context = ChooseQuestionActivity.this;
		checked = new ArrayList<Boolean>();
		prefs = new PrefsHelper(this);
		mainActivity = new MainActivity();
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Without extras, bid and pageNumber stay 0 and flag, action and addSelectInfo stay null,
		// yet the page request is still sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bookId = bundle.getInt("bookid");
			bid = bundle.getInt("bid");
			pageNumber = bundle.getInt("id");
			flag = bundle.getString("flag");
			action = bundle.getString("action");
			addSelectInfo = (AddSelectInfo) bundle.getSerializable("AddSelectInfo_data");
		}
		
		pageText = (TextView)findViewById(R.id.tv_choosequestion_page);
		questionList =(ListView)findViewById(R.id.choosequestion_list);
		noDataText = (TextView)findViewById(R.id.choosequestion_tv_nodata);
		noDataText.setText("暂无数据！");
		
		loadPage(bid, pageNumber);
		setActionBarTitleWithBack("选择错题");
		pageText.setText("第" + pageNumber + "页");
	}
	
	/**
	 * Posts the token, book id and page number as form parameters and replaces the params field on
	 * each call. The result goes to ChooseQuestionResponse or ChooseQuestionErrorListener, both
	 * given this activity.
	 */
	private void loadPage(int bid, int pageNumber) {
		ProgressDialogHelper.showProgressDialog(this);
		String url = AppConfig.baseUrl + "PageQuestions/";
		
		params =  new HashMap<String, String>();

		params.put("token", AppConfig.token);
		params.put("bid", "" + bid);
		Logger.logInfo("ChooseQestionActivity: *** ", "The book id is " + bid + " and page number is " + pageNumber);
		params.put("page", "" + pageNumber);
		
		JsonRequest question_request = new JsonRequest(url, new ChooseQuestionResponse(this),
				new ChooseQuestionErrorListener(this), params);
		RequestQueueHolder.queue.add(question_request);
	}
	
	public void saveAddedQuestions(String ID , String content){
		ProgressDialogHelper.showProgressDialog(context);
		String url = AppConfig.baseUrl + "SaveAdd/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", content);
		Logger.logInfo("ChooseQestionActivity: *** ", "ids : " + content);
		params.put("token", AppConfig.token);
		JsonRequest saveAddQuestionRequest = new JsonRequest(url, new ChooseQuestionSaveResponse(this),
				new ChooseQuestionSaveErrorListener(this), params);
		RequestQueueHolder.queue.add(saveAddQuestionRequest);
	}
	
	/**
	 * Collects the ids of questions whose flag is true. For example, checked [true, false, true]
	 * over question ids 12, 5 and 7 gives [12, 7]. With nothing ticked it only shows a toast and
	 * sends no request.
	 */
	public void submitChecked(){
		selectedIds = new ArrayList<Integer>();
		selectedIds.clear();
		for(int i=0;i<checked.size();i++){
			if(checked.get(i)){
				selectedIds.add(questions.get(i).getID());
			}
		}
		
		if(selectedIds.size() == 0){
			ToastUtil.showLongToast("没有选中任何错题");
		} else {
			// Each id is followed by a comma, so [12, 7] becomes "12,7," with a trailing comma.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < selectedIds.size(); i++) {
				sb.append(String.valueOf(selectedIds.get(i)) + ",");
			}
			
			saveAddedQuestions(AppConfig.token, sb.toString());
		}
	
	}
	
	/**
	 * Closes the shared progress dialog only when one exists and is showing, so extra calls do
	 * nothing.
	 */
	public void dismissLoading() {
		if (null != ProgressDialogHelper.progressDialog
				&& ProgressDialogHelper.progressDialog.isShowing()) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds a new dialog on each call and rebinds sureButton and continueButton to its views.
	 */
	public void showChooseDialog(){
		View dialog_view = View.inflate(ChooseQuestionActivity.this, R.layout.dialog_choose_sure_continue, null);
		sureButton = (TextView) dialog_view.findViewById(R.id.btn_dialog_choose_sure);
		continueButton = (TextView) dialog_view.findViewById(R.id.btn_dialog_choose_continue);
		sureButton.setOnClickListener(clickListener);
		continueButton.setOnClickListener(clickListener);
		dialog = new Dialog(ChooseQuestionActivity.this, R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialog_view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is four fifths of the screen width, and the height keeps a 324:194 ratio to
		// it. On a 1080 px wide screen this is 864 px by 864*194/324 = 517 px after integer
		// division.
		params.width = screenWidth * 4 / 5;
		params.height = screenWidth * 4 / 5 * 194 / 324;
		window.setAttributes(params);
		
		dialog.show();
		
	}
}
