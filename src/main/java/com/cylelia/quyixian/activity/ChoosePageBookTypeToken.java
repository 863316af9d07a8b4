/*
 * Gives Gson the AddSelectInfo type used to parse the book-list reply in ChoosePageBookResponse.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.AddSelectInfo;

     class ChoosePageBookTypeToken extends com.google.gson.reflect.TypeToken<AddSelectInfo> {
	final
	ChoosePageBookResponse parent;
	ChoosePageBookTypeToken(ChoosePageBookResponse parent){
		super();
		this.parent=parent;
	}
		}
