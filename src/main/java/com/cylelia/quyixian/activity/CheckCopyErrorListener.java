/*
 * Volley error callback for the copy-code check. It ignores the error details and shows a long
 * toast saying verification failed because of the network.
 */
package com.cylelia.quyixian.activity;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class CheckCopyErrorListener implements com.android.volley.Response.ErrorListener {
    final CheckCopyActivity activity;

    CheckCopyErrorListener(CheckCopyActivity checkCopyActivity) {
        activity = checkCopyActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ToastUtil.showLongToast("网络异常，验证失败");
    }
}
