/*
 * Click handler for a reply row's accept button in the picture layout. It calls acceptAnswer with
 * its zero-based reply index, but only while the post exists and is not yet solved.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

class AcceptWithPictureListener implements View.OnClickListener {

    final QuestionDiscusBoardAdapter adapter;
    final int position;

    AcceptWithPictureListener(QuestionDiscusBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!(adapter.post == null || adapter.post.getPostStatus().getSolveStatus() ==
                1)) {
            adapter.acceptAnswer(this.position);
        }
    }
}
