/*
 * Opens the discussion page for a reply message. It shows a spinner, looks up the locally stored
 * reply post and opens it at once if found. Otherwise it starts PostFetchThread with this action,
 * and MyReplyHandler, created here on the constructing thread, finishes the click.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.ProgressDialog;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MyReplyClickAction implements ClickAction {
    
    Post post;
    ProgressDialog dialog;
    Handler handler;
    int postId;
    BaseMessageItem item;
    final MyReplyAdapter adapter;
    
    public MyReplyClickAction(MyReplyAdapter adapter, int postId, BaseMessageItem item) {
        this.adapter = adapter;
        handler = new MyReplyHandler(this);
        this.item = item;
        this.postId = postId;
        
        dialog = new ProgressDialog(adapter.activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中..");
        // Touches outside the dialog don't close it, so the spinner stays until the found post or
        // a handler result dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onAction() {
        Logger.logDebug("MyReply", "item click, postID:" + postId);

        dialog.show();
        
        post = MessageManager.getInstance().getReplyPost(postId);
        
        // if we find the reply fetched before, open it directly
        if (post != null) {
            dialog.dismiss();
            adapter.openQuestionDetail(post, item, dialog);
        }
        else {
            (new PostFetchThread(this)).start();
        }
        
    }

}
