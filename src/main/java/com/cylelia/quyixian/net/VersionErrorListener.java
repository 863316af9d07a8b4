/*
 * On a failed version check, closes the progress dialog opened by checkVersion and shows a long
 * network-error toast; no callback is called.
 */
package com.cylelia.quyixian.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class VersionErrorListener implements Response.ErrorListener {
    final RequestManager manager;
    VersionErrorListener(RequestManager manager){
        this.manager=manager;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
            manager.dismissProgress();
            ToastUtil.showLongToast("网络异常，请检查网络");
    }
}
