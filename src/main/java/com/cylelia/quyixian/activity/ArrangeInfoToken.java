/*
 * Gson TypeToken subclass that captures ArrangeInfo for deserialization. The parent reference is
 * stored but not read here.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ArrangeInfo;

class ArrangeInfoToken extends com.google.gson.reflect.TypeToken<ArrangeInfo> {
	final ArrangeResponseListener parent;
	
	ArrangeInfoToken(ArrangeResponseListener parent) {
		this.parent = parent;
	}

	
}
