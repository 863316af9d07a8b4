/*
 * Accepts the answer at the stored position when clicked. It does nothing if the adapter has no
 * post or if the post's solve status is already 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

class SolveClickListener implements View.OnClickListener{
    final QuestionDetailListAdapter adapter;
    final int position;

    SolveClickListener(QuestionDetailListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.post != null) {
            if (adapter.post.getPostStatus().getSolveStatus() == 1) {
                return;
            } else {
                adapter.acceptAnswer(position);
            }
        }
    }
}
