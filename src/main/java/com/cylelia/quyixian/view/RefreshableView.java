/*
 * Wraps a ListView with a pull-down header that starts a refresh. The constructor adds the header
 * as child 0; the first changed layout hides it above the view with a negative top margin and
 * makes this view the touch listener of the ListView at child 1. onTouch moves the header with the
 * drag, switches between the two pull states and on other actions hands the header to RefreshTask
 * or BounceBackTask, which share state, header and headerParams through package-private fields.
 * startRefresh ends a refresh by saving the time under a key built from cacheKey and sliding the
 * header back.
 */
package com.cylelia.quyixian.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

public class RefreshableView extends LinearLayout
		implements View.OnTouchListener {
	static final int DONE = 3;
	private static final int PULL_To_REFRESH = 0;
	static final int REFRESHING = 2;
	private static final int RELEASE_To_REFRESH = 1;
	View header;
	OnRefreshListener refreshListener;
	/**
	 * Negative header height, so the resting header sits just above the view; set once in
	 * onLayout.
	 */
	int restTopMargin;
	MarginLayoutParams headerParams;
	private boolean ableToPull;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private TextView descriptionView;
	private TextView updatedAtView;
	private long lastUpdated;
	/**
	 * Until setRefreshListener supplies a key, times are stored under updated_at-1.
	 */
	private int cacheKey = -1;
	private SharedPreferences prefs;
	private ListView listView;
	private boolean layoutDone;
	private float touchStartY;
	private int touchSlop;
	int state = DONE;
	/**
	 * State last drawn by updateHeaderView; only onTouch updates it.
	 */
	private int lastState = state;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.header = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh, null, true);
		this.progressBar = ((ProgressBar) this.header
				.findViewById(R.id.progress_bar));
		this.arrowView = ((ImageView) this.header.findViewById(R.id.arrow));
		this.descriptionView = ((TextView) this.header
				.findViewById(R.id.description));
		this.updatedAtView = ((TextView) this.header
				.findViewById(R.id.updated_at));
		this.touchSlop = ViewConfiguration.get(context)
				.getScaledTouchSlop();
		updateTimeText();
		setOrientation(VERTICAL);
		addView(this.header, 0);
	}

	/**
	 * Paces the task loops on their worker threads; an interrupt only ends that step early and the
	 * loop carries on.
	 */
	final void sleepFor(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
	}

	/**
	 * Acts only when state differs from lastState, so repeated moves do not restart the arrow;
	 * DONE changes no views but still refreshes the time text.
	 */
	final void updateHeaderView() {
		if (this.lastState != this.state) {
			if (this.state == PULL_To_REFRESH) {
				this.descriptionView
						.setText(getResources().getString(R.string.pull_to_refresh));
				this.arrowView.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (this.state == RELEASE_To_REFRESH) {
				this.descriptionView
						.setText(getResources().getString(R.string.release_to_refresh));
				this.arrowView.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (this.state == REFRESHING) {
				this.descriptionView
						.setText(getResources().getString(R.string.refreshing));
				this.progressBar.setVisibility(View.VISIBLE);
				this.arrowView.clearAnimation();
				this.arrowView.setVisibility(View.GONE);
			}
			updateTimeText();
		}
	}

	/**
	 * Turns 180 to 360 degrees while pulling and 0 to 180 past the release point; fillAfter holds
	 * the final angle after the 100 ms run.
	 */
	private void rotateArrow() {
		float fromDegrees = 180.0F;
		float pivotX = this.arrowView.getWidth() / 2.0F;
		float pivotY = this.arrowView.getHeight() / 2.0F;
		float toDegrees = 0.0F;
		if (this.state == PULL_To_REFRESH) {
			toDegrees = 360.0F;
		} else if (this.state == RELEASE_To_REFRESH) {
			fromDegrees = 0.0F;
			toDegrees = 180.0F;
		} else {
			fromDegrees = 0.0F;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		animation.setDuration(100L);
		animation.setFillAfter(true);
		this.arrowView.startAnimation(animation);
	}

	/**
	 * A stored -1 means no time yet and a negative age means the clock is behind the stored time;
	 * other ages use truncated minutes, hours, days, 30-day months and 360-day years, so 7,500,000
	 * ms gives 2 hours.
	 */
	private void updateTimeText() {
		this.lastUpdated = this.prefs
				.getLong("updated_at" + this.cacheKey, -1L);
		long elapsed = System.currentTimeMillis() - this.lastUpdated;
		String str;
		if (this.lastUpdated == -1L)
			str = getResources().getString(R.string.not_updated_yet);
		else if (elapsed < 0L)
			str = getResources().getString(R.string.time_error);
		else if (elapsed < 60000L)
			str = getResources().getString(R.string.updated_just_now);
		else if (elapsed < 3600000L) {
			String tt = (elapsed / 60000L) + "分钟";
			str = String.format(
					getResources().getString(R.string.updated_at), tt);
		} else if (elapsed < 86400000L) {
			String tt = (elapsed / 3600000L) + "小时";
			str = String.format(
					getResources().getString(R.string.updated_at), tt);
		} else if (elapsed < 2592000000L) {
			String tt = (elapsed / 86400000L) + "天";
			str = String.format(
					getResources().getString(R.string.updated_at), tt);
		} else if (elapsed < 31104000000L) {
			String tt = (elapsed / 2592000000L) + "个月";
			str = String.format(
					getResources().getString(R.string.updated_at), tt);
		} else {
			String tt = (elapsed / 31104000000L) + "年";
			str = String.format(
					getResources().getString(R.string.updated_at), tt);
		}
		this.updatedAtView.setText(str);
	}

	/**
	 * Pulling needs an empty list or a first item flush with the top; on entering that condition
	 * touchStartY moves to the current finger so the pull counts from there, and leaving it snaps
	 * the header back to rest.
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = this.listView.getChildAt(0);
		if (firstChild != null) {
			if ((this.listView.getFirstVisiblePosition() == 0)
					&& (firstChild.getTop() == 0)) {
				if (!this.ableToPull)
					this.touchStartY = event.getRawY();
				this.ableToPull = true;
				return;
			}
			if (this.headerParams.topMargin != this.restTopMargin) {
				this.headerParams.topMargin = this.restTopMargin;
				this.header.setLayoutParams(this.headerParams);
			}
			this.ableToPull = false;
			return;
		}
		this.ableToPull = true;
	}

	/**
	 * Ends a refresh: marks DONE, saves the current time under the cacheKey-based key and slides
	 * the header back.
	 */
	public void startRefresh() {
		this.state = DONE;
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("updated_at" + this.cacheKey, System.currentTimeMillis()).commit();
		BounceBackTask bounceBackTask = new BounceBackTask(this);
		bounceBackTask.execute(new Void[0]);
	}

	public void setRefreshListener(OnRefreshListener listener,
			int key) {
		this.refreshListener = listener;
		this.cacheKey = key;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once, on the first changed layout, when the header height is known; child 1 must be
		// a ListView or the cast fails.
		if (((changed) && (this.layoutDone != true))) {
			this.restTopMargin = (-this.header.getHeight());
			this.headerParams = ((MarginLayoutParams) this.header
					.getLayoutParams());
			this.headerParams.topMargin = this.restTopMargin;
			this.listView = ((ListView) getChildAt(1));
			this.listView.setOnTouchListener(this);
			this.layoutDone = true;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		setIsAbleToPull(event);
		if (!this.ableToPull) {
			return handled;
		}
		switch (event.getAction()) {
		// Any action code other than 0 and 2 ends the drag: past the release point RefreshTask
		// starts, while a partial pull bounces back.
		default:
			if (state == RELEASE_To_REFRESH) {
				new RefreshTask(this).execute(new Void[0]);
			} else if (state == PULL_To_REFRESH) {
				new BounceBackTask(this).execute(new Void[0]);
			}
			break;
		case 0:
			this.touchStartY = event.getRawY();
			break;
		case 2:
			int distance = (int) (event.getRawY() - this.touchStartY);
			if (((distance <= 0) && (this.headerParams.topMargin <= this.restTopMargin))
					|| (distance < this.touchSlop)) {
				return handled;
			}
			if (this.state != REFRESHING) {
				// The state comes from the margin left by the previous move, before this move's
				// margin is applied.
				if (this.headerParams.topMargin > 0) {
					this.state = RELEASE_To_REFRESH;
				} else {
					this.state = PULL_To_REFRESH;
				}
				// The header follows at half the drag: with a 120 px header the rest is -120, so
				// 200 px gives -20 and 300 px gives 30, which makes the next move
				// RELEASE_To_REFRESH.
				this.headerParams.topMargin = ((distance / 2) + this.restTopMargin);
				this.header.setLayoutParams(this.headerParams);
			}
			break;
		}
		if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
			updateHeaderView();
			this.listView.setPressed(false);
			this.listView.setFocusable(false);
			this.listView.setFocusableInTouchMode(false);
			this.lastState = state;
			handled = true;
			return handled;
		}
		return handled;
	}
}
