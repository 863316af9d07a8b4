/*
 * Pager adapter over a fixed list of pre-built page views for the first-run guide. Pages are added
 * to and removed from the pager as it asks, and the page object is the view itself. On the last
 * page, the start button gets a StartButtonListener that calls back into markFirstIn and then
 * gotoLogin.
 */
package com.cylelia.quyixian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import com.cylelia.quyixian.activity.QExianLogin;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private Activity activity; 
    private List<View> pages;
    
    /**
     * Finishes the host activity right after constructing the login helper, so the guide is left
     * once login starts.
     */
    final void gotoLogin(){
    	new QExianLogin(activity);
    	activity.finish();
	}

	/**
	 * commit writes synchronously, so the flag is stored before gotoLogin finishes the activity.
	 */
	final void markFirstIn() {
		SharedPreferences prefs = activity.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE); 
		Editor editor = prefs.edit(); 
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}
	
	public GuideAdapter(List<View> pages, Activity activity) { 
        this.pages = pages; 
        this.activity = activity;
    }
    
	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) { 
        ((ViewPager) arg0).removeView(pages.get(arg1)); 
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) { 
        ((ViewPager) arg0).addView(pages.get(arg1), 0); 
        
        // 最后一页显示开始按钮
        if(arg1 == pages.size() - 1){
    		// findViewById runs on the pager, so it searches every attached page for this id, not
    		// only the last one.
    		Button btn = (Button) (arg0).findViewById(R.id.iv_start_weibo);
    		btn.setFocusable(true); 
    		btn.setOnClickListener(new StartButtonListener(this));
    	}
        
        return pages.get(arg1); 
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		// A null page list counts as zero pages instead of throwing.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) { 
        // Identity works because instantiateItem returns the page view itself.
        return arg0 == arg1;
	}

}
