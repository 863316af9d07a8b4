package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.LoginInfo;

class LoginInfoTypeToken extends com.b.a.c.a_2<LoginInfo> {
	final QExianLoginListener listener;
	LoginInfoTypeToken(QExianLoginListener listener){
		this.listener=listener;
	}
}
