/*
 * Gives Gson the AddSelectInfo type used to parse the database-source reply in
 * ChoosePageDbResponse.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.AddSelectInfo;

	  class ChoosePageDbTypeToken extends com.google.gson.reflect.TypeToken<AddSelectInfo> {
	final
	ChoosePageDbResponse parent;
	ChoosePageDbTypeToken(ChoosePageDbResponse parent){
		super();
		this.parent=parent;
	}
		}
