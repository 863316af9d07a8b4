/*
 * Collects the reply's inputs from QuestionDetailActivity: the typed text, the targeted comment,
 * the install id and the chosen image. It then passes them to ConnectionManager.sendComment in one
 * blocking call.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;

/**
 * Sends the reply on a worker thread. It stores the response in replyResult and signals uiHandler
 * with what 5355046.
 */
class QuestionDetailCommentRunnable implements Runnable {
    final QuestionDetailActivity activity;
    QuestionDetailCommentRunnable(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String commentContent = activity.replyInput.getText().toString();
        int selected = activity.adapter.getReplyIndex();
        int commentId = 0;
        // The reply target falls back to comment id 0 when no row is selected (a negative index)
        // or the index is past the end of the list. For example, index 3 with 2 comments gives 0.
        if(selected >= 0 && activity.comments != null && activity.comments.size() > selected ) {
            commentId = activity.comments.get(selected).getCommentId();
        }
        String installId = activity.context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                .getString("INSTALL_ID", null);
        String commentImage;
        // Without an image the name sent is the empty string, and a null result from
        // getFileNameWithoutExtension also becomes empty.
        if(activity.imagePath == null) {
            commentImage = "";
        } else {
            commentImage = FileNameUtils.getFileNameWithoutExtension(activity.imagePath);
            if(commentImage == null) commentImage = "";
        }
        // replyResult is assigned before the message is posted, so the handler sees the result
        // once it runs.
        activity.replyResult = ConnectionManager.getInstance().sendComment(
                ImageCompressor.compressToFile(activity.imagePath), commentImage,
                activity.post.getPostId(), commentId,
                commentContent, installId);
        activity.uiHandler.sendEmptyMessage(5355046);
    }
}
