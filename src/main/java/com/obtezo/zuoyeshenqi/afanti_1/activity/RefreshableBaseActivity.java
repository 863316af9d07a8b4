/*
 * Base screen for pull-to-refresh lists. onCreate inflates the shared layout and wires the list
 * and notify button. loadData then either asks an anonymous user to log in, when requiresLogin
 * returns true, or shows a progress dialog and starts LoadPageThread for page 1. Results come back
 * through RefreshableBaseHandler, whose code 1793 calls onLoadFinished. There, filterKey and
 * adapter choose between the no-network notice and the list, and a first status of 0 calls
 * onPageLoaded. Subclasses change behaviour by overriding requiresLogin, shouldShowNotify,
 * buildRequestKey and onPageLoaded.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoadMoreScrollListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;

//可下拉刷新列表页面的父类
public class RefreshableBaseActivity extends BaseActivity {

	//需要显示和刷新的ListView
	protected PullToRefreshListView listView;
	//提示图标，用于无数据时的无题、无网络等状况
	protected ImageButton notifyButton;
	/**
	 * Stays null until a subclass sets it; together with a null filterKey it marks a failed load
	 * in onLoadFinished.
	 */
	protected BaseAdapter adapter;
	/**
	 * Read by onLoadFinished to get the first status code; volatile, so a write from another
	 * thread is seen by the reading thread.
	 */
	protected volatile String filterKey;
	//是否正在从服务器获取数据
	protected boolean loading = false;
	/**
	 * Created during construction, so messages are handled on the thread that constructs the
	 * activity, which for an Activity is the main thread.
	 */
	protected Handler handler = new RefreshableBaseHandler(this);
	protected LoadMoreScrollListener loadMoreHelper;
	protected AccountState loginState;
	/**
	 * Only values above 0 replace the notify button image in setNotifyVisible; 0 keeps the current
	 * image.
	 */
	protected int emptyIconRes;
	protected View.OnClickListener notifyClickListener;
	
	/**
	 * Each call starts a separate LoadPageThread for the given page; the lock only covers creating
	 * and starting the thread.
	 */
	final synchronized void startLoading(int page)
	{
		new LoadPageThread(this,page).start();
	}
	
	/**
	 * Default false makes refreshVisibility show the list; a subclass returns true to show the
	 * notify button instead.
	 */
	protected boolean shouldShowNotify()
	{
		return false;
	}
	
	protected boolean requiresLogin()
	{
		return false;
	}
	
	protected void initViews()
	{
		listView = (PullToRefreshListView)findViewById(R.id.lvRefreshableBase);
		notifyButton = (ImageButton)findViewById(R.id.imbRefreshableBaseNotify);
		setupRefreshList();
	}
	
	protected void setupRefreshList()
	{
		// BOTH enables pull-down and pull-up refresh; the listener set in setupRefreshListener
		// decides what each gesture loads.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		loadMoreHelper = new LoadMoreScrollListener(listView);
		setupRefreshListener();
	}
	
	protected void setupRefreshListener()
	{
		listView.setOnRefreshListener(new BaseRefreshListener(this));
	}
	
	protected void loadData()
	{
		// Only an anonymous user is held back for the login prompt; any other login state loads
		// page 1 at once.
		if(requiresLogin())
		{
			// Kept in the field so onResume can detect a login completed after this prompt.
			loginState = LeshangxueApplication.getInstance().getLoginState();
			if(loginState == AccountState.ANONYMOUS_USER_S)
			{
				LoginPromptDialog mLoginPromptDialog = new LoginPromptDialog(this);
				mLoginPromptDialog.setOnCancelListener(new CancelFinishListener(this));
				mLoginPromptDialog.showLoginDialog();
			}
			else
			{
				showProgressDialog("加载中...");
				startLoading(1);
			}
		}
		else
		{
			showProgressDialog("加载中...");
			startLoading(1);
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_refreshable_base);
	    initViews();
	    loadData();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Reloads only when the screen needs login, the user was anonymous at the last loadData
	    // and is now logged in. loadData stores the new state, so this reload happens once per
	    // login.
	    if(requiresLogin() && loginState == AccountState.ANONYMOUS_USER_S &&
	    		LeshangxueApplication.getInstance().getLoginState() == AccountState.ACCOUNT_LOGIN_SUCCESS_S)
	    {
	    	loadData();
	    }
	}
	
	protected String buildRequestKey(int currentPage)
	{
		return null;
	}
	
	/**
	 * 显示无网络的界面，提供点击重新去网络请求数据的监听接口
	 */
	protected void showNoNetwork()
	{
		// This listener replaces any notifyClickListener set by setNotifyVisible, because
		// onLoadFinished calls this method afterwards.
		notifyButton.setImageResource(R.drawable.question_square_noweb);
        notifyButton.setOnClickListener(new ActivityButtonClickListener(this));
	}
	
	protected void refreshVisibility()
	{
		if(shouldShowNotify())
		{
			setNotifyVisible(true);
			setListVisible(false);
		}
		else
		{
			setNotifyVisible(false);
			setListVisible(true);
		}
	}
	
	protected void onPageLoaded(int newPages)
	{
		
	}
	
	protected void onLoadFinished(int pages){
		dismissProgressDialog();
		// Both null counts as a failed load. setNotifyVisible runs first, so the no-network image
		// and retry listener applied by showNoNetwork override emptyIconRes and
		// notifyClickListener.
		if(filterKey == null && adapter == null)
		{
			setNotifyVisible(true);
            setListVisible(false);
            showNoNetwork();
		}
		else
		{
			setNotifyVisible(false);
            setListVisible(true);
            // Only status 0 calls onPageLoaded; listView.onRefreshComplete() runs in both branches.
            int resultStatus = StatusDecoder.getFirstStatus(filterKey);
            if(resultStatus != 0)
            {
            	listView.onRefreshComplete();
            }
            else{
            	listView.onRefreshComplete();
            	// 成功获取到数据，根据页数分别处理
            	this.onPageLoaded(pages);
            }
		}
	}
	
	/**
	 * 设置其他类型的提示图片，比如选择性地刷新、有新推动
	 * @param visible 是否显示
	 */
	protected void setNotifyVisible(boolean visible)
	{
		if(visible)
		{
			notifyButton.setVisibility(View.VISIBLE);
			if(emptyIconRes > 0)
			{
				notifyButton.setImageResource(emptyIconRes);
			}
			if(notifyClickListener != null)
			{
				notifyButton.setOnClickListener(notifyClickListener);
			}
		}
		else
		{
			notifyButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置是否显示pullToRefreshListView
	 * @param visible true:显示;false:不显示
	 */
	protected void setListVisible(boolean visible)
	{
		if(visible)
		{
			listView.setVisibility(View.VISIBLE);
		}
		else{
			listView.setVisibility(View.GONE);
		}
	}
}
