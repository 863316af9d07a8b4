/*
 * Shows the signed-in user's wrong questions for one book, fetched page by page from MyQuestions/,
 * with ordering by time or by page, deletion through DelQuestion/ and download of a generated
 * document. onCreate reads the intent extras, binds views and listeners, then requests page 1 with
 * order "2". Separate listener and task classes take this activity and call back into its
 * package-private fields and methods, such as questions, page, sortMode, the dialogs and
 * loadQuestions. Every request goes through the shared RequestQueueHolder.queue as a JsonRequest
 * and opens a progress dialog first, which dismissLoading closes again.
 */
package com.cylelia.quyixian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelia.quyixian.adapter.ArrangeListAdapter;
import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.info.ArrangListInfo;
import com.cylelia.quyixian.info.ArrangeInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.cylelia.quyixian.view.XListView;
import com.cylelia.quyixian.view.XListViewListener;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整理错题页面
 */
public class ArrangeActivity extends BaseActivity implements
		XListViewListener {

	/**
	 * Holds the most recently created instance and is replaced each time onCreate runs.
	 */
	public static Activity activity;

	LinearLayout orderBar;
	private LinearLayout searchBar;

	private Context context; 

	Button downloadButton;
	
	RelativeLayout timeGroupButton; 
	RelativeLayout pageGroupButton;
	
	TextView orderByTimeView;
	TextView orderByPageView;

	ImageView timeOrderIcon;
	ImageView pageOrderIcon;
	TextView noDataView;

	XListView listView;
	TextView totalPageView;
	
	int screenWidth; 
	int screenHeight; 

	ArrangeInfo arrangeInfo = new ArrangeInfo(); 
	/**
	 * Starts empty in onCreate and is not filled by the initial request here; the response
	 * listener receives this activity.
	 */
	List<ArrangListInfo> questions;
	/**
	 * Time direction flag, read by loadQuestions only when sortMode is 1: false sends "2", true
	 * sends "-2".
	 */
	boolean ascending = false;
	/**
	 * Page direction flag, read by loadQuestions only when sortMode is 2: false sends "1", true
	 * sends "-1".
	 */
	boolean pageAscending = false;
	
	/**
	 * Starts at 1 and is sent as the "page" argument by onCreate and loadQuestions.
	 */
	int page = 1;
	private int loadStage = 0;
	private int loadMode = 0; 
	boolean canLoadMore = true;
	boolean hasMore = true;

	int bookId;
	String flag = "false";
	String action;
	AddSelectInfo addSelectInfo;

	Map<String, String> queryParams;
	ArrangeListAdapter adapter;
	MainActivity mainActivity;
	Handler handler;
	SharedPreferences preferences;
	
	Dialog verifyDialog; 

	// 排序方式：0 默认，1 按时间，2 按页码
	int sortMode = 0;
	Handler delayHandler = new ArrangeHandler(this);
	boolean enabled = true;

	// 显示提示dialog
	void showDeleteDialog(final int position) {
		// The position goes to the delete listener so that the confirmed delete acts on the same
		// row that was long-pressed.
		View tipView = View.inflate(ArrangeActivity.this, R.layout.dialog_delete,
				null);
		TextView deleteView = (TextView) tipView
				.findViewById(R.id.tv_dialog_delete);
		TextView cancleView = (TextView) tipView
				.findViewById(R.id.tv_dialog_canle);
		
		deleteView.setOnClickListener(new ArrangeItemDeleteClickListener(this,position));
		
		cancleView.setOnClickListener(new ArrangeDialogCancelListener(this));
		
		deleteDialog = new Dialog(ArrangeActivity.this, R.style.choose_dialog);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(tipView);

		Window window = deleteDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		// Integer math from left to right keeps the 324:194 shape; for a 1080 px screen the width
		// is 864 and the height is 864*194/324 = 517.
		lp.width = screenWidth*4/5;
		lp.height = screenWidth*4/5*194/324;

		window.setAttributes(lp);
		deleteDialog.show();

	}

	//delete the question in server
	void deleteQuestion(int id,final int position) {
		ProgressDialogHelper.showProgressDialog(ArrangeActivity.this);
		
		// Only the question id and the token are sent; position goes to ArrangeDeleteListener so
		// that its success handling knows which row is affected.
		String url = AppConfig.baseUrl + "DelQuestion/";
		queryParams = new HashMap<String, String>();
		queryParams.put("id", "" + id);
		queryParams.put("token", AppConfig.token);
		
		JsonRequest request = new JsonRequest(url, new ArrangeDeleteListener(this,position),
				new ArrangeFetchErrorListener(this), queryParams);
		
		RequestQueueHolder.queue.add(request);
	}

	// 下载到本地
	void downloadFile(String filename) {
		String url = filename;
		// The key is everything after the last "/", so ".../files/a.pdf" gives "a.pdf"; without a
		// slash, lastIndexOf returns -1 and the key is the whole url.
		String key = url.substring(url.lastIndexOf("/") + 1, url.length());
		
		// The download runs on a new thread so the UI thread is not blocked, and the toast appears
		// as soon as the thread starts, whatever the task's outcome.
		Thread t = new Thread(new ArrangeDownloadTask(this,key,url)); 
		t.start();
		Toast.makeText(this, "下载成功,请到我的错题/下载列表查看下载路径。"+"到星河4S店下载错题本，整理、打印更方便，使用本App帐号即可登录",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Differs from sendRequest only in the error listener class it attaches; both add the request
	 * and then call start on the shared queue.
	 */
	void requestQuestions(String url, HashMap<String, String> params) {
		ProgressDialogHelper.showProgressDialog(ArrangeActivity.this);
		
		JsonRequest request = new JsonRequest(url, new ArrangeResponseListener(this),new ArrangeQuestionsErrorListener(this), params);
		RequestQueueHolder.queue.add(request);
		RequestQueueHolder.queue.start();
		
	}

	// Down/ answers with the address of the document it made, which downloadFile fetches.
	void requestDownload(String url, HashMap<String, String> params) {
		ProgressDialogHelper.showProgressDialog(ArrangeActivity.this);
		RequestQueueHolder.queue.add(new JsonRequest(url, new ArrangeDownloadListener(this), new ArrangeFetchErrorListener(this), params));
	}

	void sendRequest(String url, HashMap<String, String> params) {
		ProgressDialogHelper.showProgressDialog(ArrangeActivity.this);
		JsonRequest questionRequest = new JsonRequest(url,new ArrangeResponseListener(this),new ArrangeErrorListener(this), params);
		RequestQueueHolder.queue.add(questionRequest);
		RequestQueueHolder.queue.start();
	}

	final void stopRefresh() {
		listView.stopLoadMore();
	}

	// 按当前排序方式重新请求错题列表
	final void loadQuestions() {
		String url = AppConfig.baseUrl + "MyQuestions/";
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("token", AppConfig.token);
		args.put("bookid", "" + bookId);
		args.put("page", "" + page);
		if (sortMode == 0) {
			args.put("order", "2");
		} else if (sortMode == 1) {
			if (!ascending) {
				args.put("order", "2");
			} else {
				args.put("order", "-2");
			}
		} else if (sortMode == 2) {
			if (!pageAscending) {
				args.put("order", "1");
			} else {
				args.put("order", "-1");
			}
		}
		requestQuestions(url, args);
	}
	
	public View.OnClickListener clickListener = new ArrangeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_main);
		
		//注册activity
		ActivityStack.addActivity(this); 
		
		preferences = LeshangxueApplication.getInstance().getSharedPreferences(
				"FIRST_PREFERENCES_2_0_0", MODE_PRIVATE);
		// A new MainActivity is constructed here instead of being started, so it is never attached
		// to a window.
		mainActivity = new MainActivity();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		context = this;
		activity = this;

		//获取传递的参数
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			bookId = bundle.getInt("bid");
			flag = bundle.getString("flag"); 
			action = bundle.getString("action");
			addSelectInfo = (AddSelectInfo)bundle.getSerializable("AddSelectInfo_data"); 
		}
		
		Log.i("ArrangeActivity: *** ", "book id is : " + bookId); 
				
		noDataView = (TextView) findViewById(R.id.arrange_tv_nodata);
		noDataView.setText("没有数据");
		
		downloadButton = (Button) findViewById(R.id.btn_arrange_download);
		// Width and height are raw pixels and are changed in place before the first layout, so
		// they take effect without a setLayoutParams call.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
		lp.width = 50;
		lp.height = 50;
		
		orderByTimeView = (TextView) findViewById(R.id.btn_arrange_order_bytime);
		orderByPageView = (TextView) findViewById(R.id.btn_arrange_order_bypage);
		
		listView = (XListView) findViewById(R.id.arrange_list);
		totalPageView = (TextView) findViewById(R.id.tv_arrange_totalpage);
		
		setActionBarTitleWithIcon("错题整理", R.drawable.book_add_bg,
				clickListener); 
		
		questions = new ArrayList<ArrangListInfo>();
		
		
		listView.setOnItemClickListener(new ArrangeItemClickListener(this));
		listView.setOnItemLongClickListener(new ArrangeItemLongClickListener(this));

		timeOrderIcon = (ImageView)findViewById(R.id.iv_arrange_order_bytime);
		pageOrderIcon = (ImageView)findViewById(R.id.iv_arrange_order_bypage);

		orderBar = (LinearLayout) findViewById(R.id.linear_arrange_order);
        timeGroupButton = (RelativeLayout) findViewById(R.id.rl_groupbytime);
        pageGroupButton = (RelativeLayout) findViewById(R.id.rl_groupbypage);
		searchBar = (LinearLayout) findViewById(R.id.linear_arrange_serach);
		
		downloadButton.setOnClickListener(clickListener);
		timeGroupButton.setOnClickListener(clickListener);
		pageGroupButton.setOnClickListener(clickListener);
		

		 
		// Must exist before the list listener is registered below, because onLoadMore posts to it.
		handler = new Handler(); 
		listView.setPullLoadEnable(true); 
	
		listView.setXListViewListener(ArrangeActivity.this); 
		
        // Same argument set that loadQuestions builds for sortMode 0, so the first load shows the
        // default order "2".
        String url = AppConfig.baseUrl + "MyQuestions/";
        HashMap<String, String> args = new HashMap<String, String>();
        
        //设置token
        args.put("token", AppConfig.token);
        
        args.put("bookid", "" + bookId);
        args.put("page", "" + page);
        
        args.put("order", "2");
       
        requestQuestions(url, args);
	}
	
	//显示dialog
	final void showDownloadDialog() { 
		// Both buttons get the activity's shared clickListener, which therefore also handles part
		// and full download.
		View dialogView = View.inflate(this, R.layout.dialog_choose_downloadtype, null); 
		partDownloadButton = (Button)dialogView.findViewById(R.id.btn_dialog_download_part);
		fullDownloadButton = (Button)dialogView.findViewById(R.id.btn_dialog_download_no_part); 
		
		partDownloadButton.setOnClickListener(clickListener); 
		fullDownloadButton.setOnClickListener(clickListener);
		
		downloadDialog = new Dialog(this, R.style.choose_dialog);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(dialogView);
		
		Window window = downloadDialog.getWindow();
		WindowManager.LayoutParams  lp = window.getAttributes();
		// Anchored to the bottom and stretched to the full display width; each button is
		// screenWidth-40 wide, with height scaled 456:67, so 1080 px gives 1040 by 152.
		window.setGravity(Gravity.BOTTOM);
		lp.width = getWindowManager().getDefaultDisplay().getWidth();  
		LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) partDownloadButton.getLayoutParams();
		llp.width = screenWidth-40;
		llp.height = (screenWidth-40)*67/456;
		
		LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) fullDownloadButton.getLayoutParams();
		lp2.width = screenWidth-40;
		lp2.height = (screenWidth-40)*67/456;
		
		window.setAttributes(lp);
		 
		downloadDialog.show();
	}
	
	Button partDownloadButton; 
	Button fullDownloadButton; 
	Dialog downloadDialog; 
	Dialog deleteDialog; 
	

	/**
	 * Uses the same 4/5-width, 324:194 sizing as the delete dialog; confirm and cancel each get a
	 * listener that receives this activity.
	 */
	final void showVerifyDialog() {
		View tipView = View.inflate(context, R.layout.dialog_check_tips,
				null);
		TextView correct = (TextView) tipView
				.findViewById(R.id.tv_dialog_retry);
		correct.setText("验证");

		TextView cancle = (TextView) tipView
				.findViewById(R.id.tv_dialog_tips_cancle);
		cancle.setText("取消");

		TextView title = (TextView) tipView
				.findViewById(R.id.tv_dialog_tips_title);
		title.setText("还没进行正版验证，不能下载！");
	
		correct.setOnClickListener(new ArrangeConfirmClickListener(this));
	
		cancle.setOnClickListener(new ArrangeDismissClickListener(this));
	
		verifyDialog = new Dialog(context, R.style.choose_dialog);
		verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		verifyDialog.setContentView(tipView);
	
		Window window = verifyDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
	
		lp.width = (int) (screenWidth*4/5);
		lp.height = screenWidth*4/5*194/324;
	
		window.setAttributes(lp);
		verifyDialog.show();
	}
	@Override
	public void onLoadMore() { 
		// Waits one second on the UI handler before ArrangeLoadMoreTask runs.
		handler.postDelayed(new ArrangeLoadMoreTask(this), 1000);
	}
	
	// 关闭加载框
	public void dismissLoading() {
		// Both checks let this be called when no progress dialog was ever created or it is already
		// closed.
		if (ProgressDialogHelper.progressDialog != null
				&& ProgressDialogHelper.progressDialog.isShowing()) {
			ProgressDialogHelper.progressDialog.dismiss();
		}
	}
	
	// 跳转到CheckCopyActivity，传入书本id
	public  void openCheckCopy() {
		Intent intent = new Intent(context, CheckCopyActivity.class);
		// The id is passed under the upper-case key "BID", not the "bid" key this activity itself
		// reads.
		intent.putExtra("BID", bookId);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any visible progress dialog and calls cancelAll on the shared queue, then
		// still hands the key to the default handling, so normal back behaviour is kept.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			dismissLoading();
			RequestQueueHolder.queue.cancelAll("");
		}
		return super.onKeyDown(keyCode, event);
	}
}
