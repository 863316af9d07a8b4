/*
 * Records registration results sent by the register listeners. Message 23 marks the activity
 * registered and saves "QEXIAN_REGISTER" as "Y". Message 32 clears the flag and saves "N". Other
 * codes are ignored. Because the Handler is built with the default constructor, these updates run
 * on the thread that created it.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

 class QExianRegisterHandler extends Handler {
	final QExianRegister activity;
	QExianRegisterHandler(QExianRegister activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

            switch (msg.what) {
            // 注册成功
            case 23:
                    activity.registered = true;
                    LeshangxueApplication.getInstance().saveSettingValue("QEXIAN_REGISTER", "Y");
                    break;
            // 注册失败
            case 32:
            	activity.registered = false;
            	LeshangxueApplication.getInstance().saveSettingValue("QEXIAN_REGISTER", "N");
               break;
            default:
                break;
        }
    }
    
}
