/*
 * Handles a failed login request: it logs the Volley error's toString text at verbose level and
 * passes that same text to the callback's onError.
 */
package com.cylelia.quyixian.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class LoginErrorListener implements Response.ErrorListener {
    final RequestManager manager;
    final ResultCallback callback;
    LoginErrorListener(RequestManager manager,ResultCallback callback){
        this.manager=manager;
        this.callback=callback;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
            Logger.logVerbose("QExianVolleyManager: *** ","login error is "+volleyError.toString());
            callback.onError(volleyError.toString());
    }
}
