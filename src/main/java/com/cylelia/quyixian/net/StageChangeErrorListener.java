/*
 * When the stage-change request fails at the network or parse level, passes the Volley error's
 * toString text to the callback's onError.
 */
package com.cylelia.quyixian.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class StageChangeErrorListener implements Response.ErrorListener {
    final RequestManager manager;
    final ResultCallback callback;
    StageChangeErrorListener(RequestManager manager,ResultCallback callback){
        this.manager=manager;
        this.callback=callback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
            callback.onError(volleyError.toString());
    }
}
