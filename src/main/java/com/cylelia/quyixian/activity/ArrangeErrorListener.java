/*
 * Handles a failed network request for ArrangeActivity by dismissing its loading indicator and
 * showing a short toast that asks the user to check the network.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ArrangeErrorListener implements Response.ErrorListener {
	final ArrangeActivity activity;
	ArrangeErrorListener(ArrangeActivity act){
		this.activity=act;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissLoading();
		Toast.makeText(activity.getApplication(), "网络异常，请检查网络！",
				Toast.LENGTH_SHORT).show();
	}
}
