/*
 * Entry screen for one book that lets the user choose between adding a wrong question and
 * arranging existing ones. onCreate reads the book id, flag, action and AddSelectInfo extras, sets
 * the title from stored preferences and routes all three buttons to one shared click listener,
 * which gets this activity.
 */
package com.cylelia.quyixian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.PrefsHelper;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

/**
 * 添加错题和整理错题页面
 */
public class AddOrArrangeActivity extends BaseActivity {
	/**
	 * Holds the most recently created instance and is overwritten on each onCreate.
	 */
	public static Activity activity;

	int screenWidth; 
	int screenHeight; 
	
	int bookId;  
	String flag = "false";  
	String action; 
	AddSelectInfo addSelectInfo; 
	
	private TextView titleView; 
	Button backButton; 
	RelativeLayout addButton; 
	RelativeLayout arrangeButton; 
	
	PrefsHelper resolver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addorarrange_main);
		
		activity = this; 
		
		//注册activity
		ActivityStack.addActivity(this); 
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;

		// Created before the title lookup below, which reads the stored "bookname" through it,
		// with "选择" passed as the fallback argument.
		resolver = new PrefsHelper(this); 
		
		//获取参数
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			bookId = bundle.getInt("bid"); 
			flag = bundle.getString("flag"); 
			action = bundle.getString("action");
			addSelectInfo = (AddSelectInfo)bundle.getSerializable("AddSelectInfo_data"); 
		}
		
		backButton = (Button) findViewById(R.id.btn_addorarrange_back);
		addButton = (RelativeLayout) findViewById(R.id.btn_addorarrange_add);
		arrangeButton = (RelativeLayout) findViewById(R.id.btn_addorarrange_arrange);
		titleView = (TextView) findViewById(R.id.tv_addorarrange_title);
		
		//设置标题
		String bname = resolver.getString("bookname", new String[]{"选择"});
		titleView.setText(bname);
		
		addButton.setOnClickListener(clickListener); 
		arrangeButton.setOnClickListener(clickListener); 
		backButton.setOnClickListener(clickListener); 
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the buttons.
	 */
	private View.OnClickListener clickListener = new AddOrArrangeClickListener(this);
}
