/*
 * Gives Gson the LoginInfo type for QExianLoginListener, which passes itself in.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.LoginInfo;

class LoginInfoTypeToken extends com.google.gson.reflect.TypeToken<LoginInfo> {
	final QExianLoginListener listener;
	LoginInfoTypeToken(QExianLoginListener listener){
		this.listener=listener;
	}
}
