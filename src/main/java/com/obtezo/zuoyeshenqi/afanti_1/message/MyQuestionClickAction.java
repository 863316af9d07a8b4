/*
 * Opens the discussion page for a question message. It uses the locally stored post when one is
 * present and otherwise starts MyQuestionFetchThread, whose result comes back through
 * MyQuestionHandler on the thread that built this action.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.ProgressDialog;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class MyQuestionClickAction implements ClickAction {

    final MyQuestionAdapter adapter;
    Post post;
    ProgressDialog dialog;
    Handler handler;
    int postId;
    BaseMessageItem item;
    
    public MyQuestionClickAction(MyQuestionAdapter adapter, int postId, BaseMessageItem item) {
        this.adapter = adapter;
        // Handler() binds to the constructing thread's looper; the action is built during getView,
        // so fetch results are delivered on the UI thread.
        handler = new MyQuestionHandler(this);
        this.item = item;
        this.postId = postId;
        
        dialog = new ProgressDialog(adapter.activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中..");
        dialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onAction() {
        Logger.logDebug("MessageMyQuestion", "click, postId:" + postId);

        // On the fetch path the dialog stays up until the handler dismisses it.
        dialog.show();
        
        post = MessageManager.getInstance().getPost(postId);
        
        // if the post is stored locally, open it directly
        if (post != null) {
            dialog.dismiss();
            // The local copy gets the current user's icon and certification before the page opens.
            post.getUser().iconURL = UserInfo.getInstance().iconURL;
            post.getUser().setUserCertify(UserInfo.getInstance().getUserCertify());
            adapter.openQuestionDetail(post, item, dialog);
        }
        else {
            (new MyQuestionFetchThread(this)).start();
        }
        
    }


}
