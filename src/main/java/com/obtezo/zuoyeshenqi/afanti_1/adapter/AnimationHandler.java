package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Handles delayed UI messages for QuestionDetailListAdapter on the looper of the creating thread.
 */
class AnimationHandler extends Handler{
	final QuestionDetailListAdapter owner;
	AnimationHandler(QuestionDetailListAdapter adapter){
		this.owner = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			// restart the animation
			AnimationDrawable ad = owner.animationRef.get();
			if(ad!=null) {
				// Stopping first makes start() rewind to frame 0. A running AnimationDrawable
				// ignores start().
				ad.stop();
				ad.start();
			}
			break;
		case 1373:
			// show the login dialog only while the list is visible
			if(owner.visible){
				owner.showLoginDialog();
			}
			break;
		default:
			break;
			
		}
	}
	
}
