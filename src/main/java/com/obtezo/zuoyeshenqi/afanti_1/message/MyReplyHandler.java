/*
 * Completes a reply click after a fetch, on the handler's thread. 26624 dismisses the spinner and
 * opens the Post in the message; 26625 shows an error toast using the application context and
 * dismisses it; any other code is ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;

class MyReplyHandler extends Handler {

    final MyReplyClickAction owner;
    
    MyReplyHandler(MyReplyClickAction owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 26624: // post loaded
            owner.dialog.dismiss();
            Post post = (Post) message.obj;
            owner.adapter.openQuestionDetail(post, owner.item, owner.dialog);
            break;
            
        case 26625: // loading failed
            Toast.makeText(LeshangxueApplication.getInstance(), "系统错误", Toast.LENGTH_LONG).show();
            owner.dialog.dismiss();
            break;
        }
    }
    
}
