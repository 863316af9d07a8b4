package com.cylelia.quyixian.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class StageChangeErrorListener implements Response.ErrorListener {
    final RequestManager manager;
    StageChangeErrorListener(RequestManager manager){
        this.manager=manager;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
