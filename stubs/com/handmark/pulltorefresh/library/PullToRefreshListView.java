/*
 * Stand-in for handmark's Android-PullToRefresh PullToRefreshListView (the library is not served): a
 * ListView that is its own refreshable view. Its first row is the pull-from-start indicator and its
 * last row the pull-from-end indicator, as in the library, so adapter items start at position 1.
 * A drag past the indicator height at the top calls onPullDownToRefresh, at the bottom
 * onPullUpToRefresh, as the mode allows; loadMore() calls onPullUpToRefresh directly.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

	private static final int NONE = 0, FROM_START = 1, FROM_END = 2;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<ListView> listener;
	private int refreshing = NONE;
	private final TextView header;
	private final TextView footer;
	private final int pullDistance;
	private float downY;
	private boolean downAtTop, downAtBottom;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
		header = indicator(context);
		footer = indicator(context);
		FrameLayout headerFrame = new FrameLayout(context);
		headerFrame.addView(header);
		FrameLayout footerFrame = new FrameLayout(context);
		footerFrame.addView(footer);
		addHeaderView(headerFrame, null, false);
		addFooterView(footerFrame, null, false);
		showState();
	}

	private TextView indicator(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(pullDistance);
		return view;
	}

	@Override
	public ListView getRefreshableView() {
		// Returns the list itself; in the library the widget is a layout that wraps a separate
		// ListView, and this returns that inner list.
		return this;
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		showState();
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		this.listener = listener;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = NONE;
		showState();
	}

	@Override
	public void loadMore() {
		startRefresh(FROM_END);
	}

	private void startRefresh(int from) {
		if (refreshing != NONE) {
			return;
		}
		refreshing = from;
		showState();
		if (listener != null) {
			if (from == FROM_START) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	private void showState() {
		header.setVisibility(mode.permitsPullFromStart() || refreshing == FROM_START ? View.VISIBLE : View.GONE);
		footer.setVisibility(mode.permitsPullFromEnd() || refreshing == FROM_END ? View.VISIBLE : View.GONE);
		header.setText(refreshing == FROM_START ? "正在刷新…" : "下拉刷新");
		footer.setText(refreshing == FROM_END ? "正在加载…" : "上拉加载更多");
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getLastVisiblePosition() >= getCount() - 1
				&& (getChildCount() == 0
						|| getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downAtTop = atTop();
			downAtBottom = atBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshing == NONE) {
				float dy = ev.getY() - downY;
				if (downAtTop && mode.permitsPullFromStart()) {
					header.setText(dy > pullDistance ? "松开刷新" : "下拉刷新");
				}
				if (downAtBottom && mode.permitsPullFromEnd()) {
					footer.setText(-dy > pullDistance ? "松开加载" : "上拉加载更多");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (downAtTop && mode.permitsPullFromStart() && dy > pullDistance) {
				startRefresh(FROM_START);
			} else if (downAtBottom && mode.permitsPullFromEnd() && -dy > pullDistance) {
				startRefresh(FROM_END);
			} else if (refreshing == NONE) {
				showState();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (refreshing == NONE) {
				showState();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
