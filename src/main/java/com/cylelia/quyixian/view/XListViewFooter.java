/*
 * Builds its content in code as a centred horizontal row holding a small spinner and a hint text.
 * setState changes only the spinner and the text. The margin methods and hide/show change the
 * content row's layout params, not the footer itself.
 */
package com.cylelia.quyixian.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XListView's footer: a hint, with a spinner while loading. Its bottom margin grows as the user
 * pulls up. States: 0 normal, 1 ready (released now, it loads), 2 loading.
 */
public class XListViewFooter extends LinearLayout {
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private LinearLayout contentView;
	private ProgressBar progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		// 10dp converted to pixels; on a screen with density 2.0 that is 20 px of padding on each
		// side.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		hintView = new TextView(context);
		hintView.setText("查看更多");
		contentView.addView(progressBar);
		contentView.addView(hintView);
		// Adding the row with LinearLayout params is what lets the margin and height methods cast
		// them back later.
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setState(int state) {
		if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("正在加载...");
		} else {
			progressBar.setVisibility(View.GONE);
			// Any state other than 1 or 2, including 0, shows the normal hint.
			hintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
		}
	}

	public void setBottomMargin(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Negative heights are clamped to zero, so -15 gives a margin of 0 and the content is
		// never pulled upward.
		lp.bottomMargin = Math.max(height, 0);
		contentView.setLayoutParams(lp);
	}

	/**
	 * A margin set through setBottomMargin is never negative, so neither is this value.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Collapses the footer's content to no height.
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// The row stays attached at zero height, so show can restore it just by setting
		// WRAP_CONTENT again.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
