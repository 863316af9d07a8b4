/*
 * Lists news items in an XListView, fetched page by page as JSON. onCreate sets up the views, an
 * empty newsList, a main-thread Handler and the load-more listener. It then requests the page in
 * pageIndex and registers a receiver for the "hint_more" broadcast, which onDestroy unregisters. A
 * load-more gesture waits one second through the handler and then runs LastestNewLoadMoreRunnable.
 * The response and error listeners receive this activity and work on its fields, such as newsList,
 * pageIndex, showLoading and canLoadMore.
 */
package com.cylelia.quyixian.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.cylelia.quyixian.adapter.LastestNewsAdapter;
import com.cylelia.quyixian.info.LastestNewInfo;
import com.cylelia.quyixian.info.LastestNewsDetail;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.cylelia.quyixian.view.IXListViewListener;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.cylelia.quyixian.view.XListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LastestNewActivity extends BaseActivity implements
		IXListViewListener
{
	MainActivity mainActivity;
	XListView listView;
	Button backButton;
	private View.OnClickListener clickListener = new LastestNewBackClickListener(
			this);
	LastestNewInfo newsInfo;
	List<LastestNewsDetail> newsList;
	/**
	 * Pages are numbered from 1. loadFirstPage sends whatever pageIndex currently holds, not a
	 * fixed 1.
	 */
	int pageIndex = 1;
	boolean showLoading = true;
	boolean canLoadMore = true;
	TextView emptyView;
	BroadcastReceiver hintReceiver;
	LastestNewsAdapter newsAdapter;
	private Handler handler;

	private void loadNews(String url)
	{
		// When showLoading is false, the fetch runs without the progress dialog.
		if (showLoading)
		{
			ProgressDialogHelper.showProgressDialog(this);
		}

		JsonObjectRequest requesr = new JsonObjectRequest(
				0, url, (org.json.JSONObject) null, new LastestNewResponseListener(this),
				new LastestNewErrorListener(this));
		RequestQueueHolder.queue.add(requesr);
		RequestQueueHolder.queue.start();
	}

	final void loadFirstPage()
	{
		String url = "http://api.learning.example/other.aspx?token="
				+ AppConfig.token + "&action=newslist&page=" + pageIndex;
		loadNews(url);
	}

	/**
	 * Ends the XListView's load-more state. It is called from outside this class once a page has
	 * been handled.
	 */
	final void stopLoading()
	{
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore()
	{
		// The one-second delay runs on the handler created in onCreate, so the runnable executes
		// on the main thread.
		handler.postDelayed(new LastestNewLoadMoreRunnable(this),
				1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastestnew_main);
		ActivityStack.addActivity(this);
		mainActivity = new MainActivity();
		backButton = (Button) findViewById(R.id.btn_lastestnew_back);
		backButton.setOnClickListener(clickListener);
		TextView titleView = (TextView) findViewById(R.id.tv_lastestnew_title);
		titleView.setText("最新消息");
		emptyView = (TextView) findViewById(R.id.lastestnew_tv_nodata);
		emptyView.setText("没有最新消息");
		listView = (XListView) findViewById(R.id.lastestnew_list);
		// The footer starts hidden even though pull-to-load is enabled below.
		listView.hideFooter();
		listView.setOnItemClickListener(new LastestNewItemClickListener(this));
		newsList = new ArrayList<LastestNewsDetail>();
		handler = new Handler();
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		loadFirstPage();
		hintReceiver = new LastestNewRefreshReceiver(this);
		IntentFilter mfilter = new IntentFilter("hint_more");
		// This registration is paired with the unregisterReceiver call in onDestroy. Removing
		// either side breaks that pairing.
		registerReceiver(hintReceiver, mfilter);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(hintReceiver);
		super.onDestroy();
	}

}
