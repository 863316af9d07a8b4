package com.cylelia.quyixian.view;

import android.view.View;

/**
 * A tap on the footer loads more, as a pull past the limit does.
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
