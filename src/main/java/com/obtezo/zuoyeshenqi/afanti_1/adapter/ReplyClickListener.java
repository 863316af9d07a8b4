/*
 * Stores the row index it was built with as the adapter's replyIndex, then asks the adapter to
 * show the reply input.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final QuestionDetailListAdapter owner;
	final int index;
	ReplyClickListener(QuestionDetailListAdapter adapter, int index){
		this.owner = adapter;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		owner.replyIndex = index;
		owner.showReplyInput();
	}
}
