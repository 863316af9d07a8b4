/*
 * Shows three inflated layouts in a ViewPager above a row of indicator images, where the disabled
 * indicator marks the current page. onCreate must call initPages before initIndicators, because
 * the indicator array is sized from pages. onPageSelected forwards to setCurrentPage, which moves
 * the disabled state from the old indicator to the new one.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelia.quyixian.adapter.GuideAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新说明页面
 * 
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager viewPager;
	private List<View> pages;
	private ImageView[] indicators;
	private int currentPage;
	private GuideAdapter pagerAdapter;

	/**
	 * 设置当前页面
	 * 
	 * @param position
	 */
	private void setCurrentPage(int position)
	{
		// Rejects positions outside the page list and the page that is already current. With three
		// pages, only 0 to 2 pass, and only when different from currentPage.
		if (position < 0 || position > pages.size() - 1
				|| currentPage == position)
		{
			return;
		}
		// The guard ensures position differs from currentPage, so exactly one indicator ends up
		// disabled.
		indicators[position].setEnabled(false);
		indicators[currentPage].setEnabled(true);
		currentPage = position;
	}

	private void initPages()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.what_new_two, null));
		pages.add(inflater.inflate(R.layout.what_new_three, null));
		pages.add(inflater.inflate(R.layout.what_new_four, null));
		pagerAdapter = new GuideAdapter(pages, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initIndicators()
	{
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		indicators = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++)
		{
			// The layout "ll" must have at least as many children as there are pages, each an
			// ImageView. Otherwise the cast fails, or the null child fails on setEnabled.
			indicators[i] = (ImageView) linearLayout.getChildAt(i);
			indicators[i].setEnabled(true);
		}
		currentPage = 0;
		// Page 0 is marked current at start, matching the ViewPager's initial page.
		indicators[currentPage].setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initPages();
		initIndicators();
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int arg0)
	{
		setCurrentPage(arg0);
	}
}
