/*
 * Reply button handler for a picture reply row. It targets that reply through replyIndex and opens
 * the input, whose hint then names the reply's author.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;

class ReplyWithPictureListener implements View.OnClickListener {
    final QuestionDiscusBoardAdapter adapter;
    final int position;

    ReplyWithPictureListener(QuestionDiscusBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Writing the field directly leaves pendingIndex unchanged.
        adapter.replyIndex = this.position;
        adapter.showReplyInput();
    }
}
