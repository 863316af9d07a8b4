/*
 * Receives the login result messages that QExianLoginListener sends. Message 0 marks the activity
 * registered, saves "QEXIAN_REGISTER" as "Y" in the application settings and calls onLoginSuccess.
 * Message 1 calls onLoginFailure. Each callback runs only if a listener is set.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

class QExianLoginHandler extends Handler {
    final QExianLogin activity;
    
    QExianLoginHandler(QExianLogin activity){
    	this.activity=activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// 登录成功
		case 0:
			activity.registered = true;
			LeshangxueApplication.getInstance().saveSettingValue(
					"QEXIAN_REGISTER", "Y");
			if (activity.listener != null) {
				activity.listener.onLoginSuccess();
			}
			break;

		// 登录失败
		case 1:
			if (activity.listener != null) {
				activity.listener.onLoginFailure();
			}
			break;

		default:
			break;
		}

	}

}
