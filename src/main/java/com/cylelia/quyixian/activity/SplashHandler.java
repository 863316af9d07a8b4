/*
 * Handler for splash-screen messages: what 1000 calls goToGuide and 1001 calls goToLogin. Any
 * other value only reaches the base handleMessage.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashActivity activity;
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 跳转到向导界面
		switch (msg.what) {
		case 1000:
			activity.goToGuide();
			break;
		// 跳转到登录界面
		case 1001:
			activity.goToLogin();
			break;
		}
		super.handleMessage(msg);
	}
}
