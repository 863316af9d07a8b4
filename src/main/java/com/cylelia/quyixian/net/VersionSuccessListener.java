/*
 * Handles the version-check reply after closing its progress dialog. A Status of "true" sends the
 * JSON text to onSuccess, and any other status sends Info to onError.
 */
package com.cylelia.quyixian.net;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionSuccessListener implements Response.Listener<JSONObject> {
    final RequestManager manager;
    final ResultCallback callback;
    VersionSuccessListener(RequestManager manager,ResultCallback callback){
        this.manager=manager;
        this.callback=callback;
    }
    @Override
    public void onResponse(JSONObject jsonObject) {
            manager.dismissProgress();
            try {
                String stat= jsonObject.getString("Status");
                if ("true".equals(stat)){
                    callback.onSuccess(jsonObject.toString());
                }else{
                    callback.onError(jsonObject.getString("Info"));
                }
            } catch (JSONException e) {
                // When a field is missing, a network-error toast is shown and the callback is not
                // called.
                e.printStackTrace();
                ToastUtil.showLongToast("网络异常，请检查网络");
            }
    }
}
