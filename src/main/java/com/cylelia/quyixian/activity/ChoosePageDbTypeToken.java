package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.AddSelectInfo;

	  /**
	   * Its b() result is the Type that ChoosePageDbResponse hands to the parser. The type
	   * argument is AddSelectInfo.
	   */
	  class ChoosePageDbTypeToken extends com.b.a.c.a_2<AddSelectInfo> {
	final
	ChoosePageDbResponse parent;
	ChoosePageDbTypeToken(ChoosePageDbResponse parent){
		super();
		this.parent=parent;
	}
		}
