/*
 * Reloads MyBookFragment's book list when the refreshable view asks for a refresh, sending the
 * request before telling the view to start refreshing.
 */
package com.cylelia.quyixian.fragment;

import com.cylelia.quyixian.view.OnRefreshListener;

class RefreshCallback implements OnRefreshListener{
final MyBookFragment fragment;

	RefreshCallback(MyBookFragment activity) {
		this.fragment =  activity;
	}

	@Override
	public void onRefresh() {
		fragment.loadBookList();
		fragment.refreshableView.startRefresh();
	}

}
