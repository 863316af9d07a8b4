/*
 * Handles the books reply. A Status of "true" passes the full JSON text to onSuccess, and any
 * other status passes Info to onError.
 */
package com.cylelia.quyixian.net;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyBooksSuccessListener implements Response.Listener<JSONObject> {
    final RequestManager manager;
    final ResultCallback callback;
    MyBooksSuccessListener(RequestManager manager,ResultCallback
            callback){
        this.manager=manager;
        this.callback=callback;
    }
    @Override
    public void onResponse(JSONObject jsonObject) {
            // Dismissed before parsing, so the dialog closes whatever the outcome.
            manager.dismissProgress();
            try {
                String stat= jsonObject.getString("Status");
                Logger.logInfo("QExianVolleyManager: *** getMyBook ",jsonObject
                        .toString());
                if ("true".equals(stat)){
                    callback.onSuccess(jsonObject.toString());
                }else{
                    callback.onError(jsonObject.getString("Info"));
                }
            } catch (JSONException e) {
                // When Status or Info is missing, a toast is shown instead, and neither callback
                // method is called.
                e.printStackTrace();
                ToastUtil.showLongToast("网络异常，请检查网络");
            }
    }
}
