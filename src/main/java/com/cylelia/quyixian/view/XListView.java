/*
 * Extends ListView with a pull-up footer that loads more items. setAdapter adds the
 * XListViewFooter, wrapped in a container, before delegating. While the last position is visible,
 * upward drags grow the footer's bottom margin; on release a margin over PULL_LOAD_LIMIT starts a
 * load through onLoadMore, and the margin springs back to zero through the Scroller that
 * computeScroll drives. A load stays marked in progress until stopLoadMore, hideFooter or
 * showFooter clears it. The view is its own scroll listener and forwards each callback to the one
 * given to setOnScrollListener.
 */
package com.cylelia.quyixian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means no previous Y is known; onTouchEvent fills it from the first event it sees.
	 */
	private float lastY = -1.0F;
	private OnScrollListener scrollListener;
	private XListViewListener listener;
	/**
	 * Count reported by onScroll, footer container included, so position totalItemCount - 1 is the
	 * footer once it has been added.
	 */
	private int totalItemCount;
	private boolean footerAdded = false;
	private XListViewFooter footer;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;

	private Scroller scroller;
	private static final int IDLE = 0;

	private static final int PULL_LOAD_REFRESHING = 2;

	private static final float DECELERATE_RATION = 1.8F;

	private static final int PULL_LOAD_LIMIT = 50;
	private RelativeLayout headerView;
	private TextView refreshTimeView;
	private int scrollState;
	private boolean unusedFlag = false;

	private LinearLayout footerContainer;

	private boolean loading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Adds delta to the footer margin and, while a load could start, shows state 1 above 50 px and
	 * 0 otherwise, the same limit the release check uses: a margin of 40 plus 15 gives 55 and
	 * state 1.
	 */
	private void updateFooterHeight(float delta) {
		int margin = (int) delta + this.footer.getBottomMargin();
		if ((this.pullLoadEnabled) && (!this.loading))
			if (margin > 50)
				this.footer.setState(1);
			else
				this.footer.setState(0);
		this.footer.setBottomMargin(margin);
	}

	private void init(Context context) {
		this.scroller = new Scroller(context,
				new DecelerateInterpolator());
		// The overridden setOnScrollListener only stores the outside listener, so the base class
		// has to be given this view directly.
		super.setOnScrollListener(this);

		this.footer = new XListViewFooter(context);
		this.footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity = 17;
		this.footerContainer.addView(this.footer, layoutParams);
	}

	private void notifyScrollListener() {
		if ((this.scrollListener instanceof ScrollCallback))
			((ScrollCallback) this.scrollListener).onScrolling(this);
	}

	/**
	 * Animates the margin to zero over 400 ms, with computeScroll applying each step; a margin of
	 * zero or less starts nothing.
	 */
	private void resetFooterHeight() {
		int bottomMargin = this.footer.getBottomMargin();
		if (bottomMargin > 0) {
			// 1: the footer is scrolling back
			this.scrollState = 1;
			this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void startLoadMore() {
		this.loading = true;
		this.footer.setState(PULL_LOAD_REFRESHING);
		if (this.listener != null)
			this.listener.onLoadMore();
	}

	public void stopLoadMore() {
		if (this.loading) {
			this.loading = false;
			this.footer.setState(0);
		}
	}

	public void hideFooterContent() {
		this.footer.hide();
	}

	public void hideFooter() {
		if (this.loading) {
			this.footerContainer.setVisibility(View.GONE);
			this.footer.setVisibility(View.GONE);
			this.loading = false;
			this.footer.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// postInvalidate asks for another frame, so this runs again until the scroller finishes.
		if (this.scroller.computeScrollOffset()) {
			if (this.scrollState != IDLE)
				this.footer.setBottomMargin(this.scroller.getCurrY());
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	public void showFooter() {
		if (this.loading) {
			this.footerContainer.setVisibility(View.VISIBLE);
			this.footer.setVisibility(View.VISIBLE);
			this.loading = false;
			this.footer.setState(0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (this.scrollListener != null)
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (this.scrollListener != null)
			this.scrollListener.onScrollStateChanged(view,
					scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.lastY == -1.0F)
			this.lastY = event.getRawY();
		switch (event.getAction()) {
		default:
			this.lastY = -1.0F;
			// Any action code other than 0 and 2 ends the gesture here, and the footer reacts only
			// when the last position is visible.
			if (getLastVisiblePosition() == this.totalItemCount - 1) {
				if ((this.pullLoadEnabled) && (!this.loading)
						&& (this.footer.getBottomMargin() > PULL_LOAD_LIMIT)) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		case 0:
			this.lastY = event.getRawY();
			break;

		case 2:
			// Positive when the finger moves down; the footer grows only on upward moves or while
			// already open, and the divisor turns a 90 px upward move into 50 px.
			float deltaY = event.getRawY() - this.lastY;
			this.lastY = event.getRawY();
			if ((getLastVisiblePosition() == totalItemCount - 1)
					&& ((footer.getBottomMargin() > 0) || (deltaY < 0.0F))) {
				updateFooterHeight(-deltaY / DECELERATE_RATION);
			}
			break;
		}
		// The event always reaches ListView too, so the list keeps scrolling during a footer drag.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footerAdded keeps repeated setAdapter calls from adding the container twice.
		if (!this.footerAdded) {
			this.footerAdded = true;
			addFooterView(this.footerContainer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(
			AbsListView.OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		// Disabling collapses the footer with a negative bottom padding equal to its current
		// height and drops its click handler; enabling clears any pending load flag and restores
		// both.
		if (!this.pullLoadEnabled) {
			this.footer.setBottomMargin(0);
			this.footer.hide();
			this.footer
					.setPadding(0, 0, 0, -1 * this.footer.getHeight());
			this.footer.setOnClickListener(null);
		} else {
			this.loading = false;
			this.footer.setPadding(0, 0, 0, 0);
			this.footer.show();
			this.footer.setState(0);
			this.footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
		RelativeLayout header = this.headerView;
		int visibility;
		if (enable)
			visibility = 0;
		else
			visibility = 4;
		header.setVisibility(visibility);
	}

	public void setRefreshTime(String time) {
		this.refreshTimeView.setText(time);
	}

	public void setXListViewListener(XListViewListener xListViewListener) {
		this.listener = xListViewListener;
	}
}
