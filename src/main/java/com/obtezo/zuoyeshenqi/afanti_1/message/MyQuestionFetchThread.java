/*
 * Background thread that downloads the post for the owner's postId and reports to the owner's
 * handler: 26624 with the Post on success, 26625 on failure.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class MyQuestionFetchThread extends Thread {

    final MyQuestionClickAction owner;
    
    MyQuestionFetchThread(MyQuestionClickAction owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            
            String json = ConnectionManager.getInstance().getPost(owner.postId);
            Logger.logDebug("getpost", "" + json);
            // The reply is a JSON array: element 0 holds the status and element 1 the post object;
            // status 0 means success.
            JSONArray array = new JSONArray(json);
            if(StatusDecoder.getStatus(array.getString(0)) == 0) {
                owner.post = new Post(new JSONObject(array.getString(1)));
                Message message = new Message();
                message.what = 26624;
                message.obj = owner.post;
                owner.handler.sendMessage(message);
            }
            else {
                owner.handler.sendEmptyMessage(26625);
            }
        }catch(Exception e) {
            Logger.logVerbose("MessageAdapterMyQuestion", "error,"+e);
            owner.handler.sendEmptyMessage(26625);
        }
    }
    
}
