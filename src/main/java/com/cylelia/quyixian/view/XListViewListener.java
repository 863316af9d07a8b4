package com.cylelia.quyixian.view;

/**
 * Told by XListView when the user pulls up past the end of the list or taps its footer.
 */
public interface XListViewListener {
	void onLoadMore();
}
