package com.cylelia.quyixian.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener of XListView that is also told about each frame of the footer's bounce back.
 */
public interface ScrollCallback extends AbsListView.OnScrollListener {
	void onScrolling(View view);
}
