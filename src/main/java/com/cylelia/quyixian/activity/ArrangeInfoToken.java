package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ArrangeInfo;

class ArrangeInfoToken extends com.b.a.c.a_2<ArrangeInfo> {
	final ArrangeResponseListener parent;
	
	ArrangeInfoToken(ArrangeResponseListener parent) {
		this.parent = parent;
	}

	
}
