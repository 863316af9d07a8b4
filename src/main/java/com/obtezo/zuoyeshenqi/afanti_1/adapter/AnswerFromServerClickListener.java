/*
 * Switches the owning QuestionDetailListAdapter to page type 0 on click, adjusts its containers
 * and list mode, then redraws the list through notifyDataSetChanged.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AnswerFromServerClickListener implements View.OnClickListener {
	final QuestionDetailListAdapter owner;
	AnswerFromServerClickListener(QuestionDetailListAdapter adapter){
		this.owner = adapter;
	}
	@Override
	public void onClick(View v) {
		owner.pageType = 0;
		if(owner.post != null)
		owner.tabContainer.setVisibility(View.INVISIBLE);
		if(owner.isAnswerFromServer())
			owner.updateListVisibility();
		else
			owner.replyContainer.setVisibility(View.GONE);
		// The list view may be null, so pull-to-refresh is disabled only when one is set.
		if(owner.listView!= null)
			owner.listView.setMode(PullToRefreshBase.Mode.DISABLED);
		owner.notifyDataSetChanged();
	}
}
