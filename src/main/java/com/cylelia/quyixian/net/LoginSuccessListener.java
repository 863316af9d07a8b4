/*
 * Interprets a login reply. A Status string equal to "true" reports the whole JSON text as
 * success, and any other status reports the Info field as the error. A missing field reports the
 * JSONException message.
 */
package com.cylelia.quyixian.net;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessListener implements Response.Listener<JSONObject> {
    final RequestManager manager;
    final ResultCallback callback;
    LoginSuccessListener(RequestManager manager,ResultCallback callback){
        this.manager=manager;
        this.callback=callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
            Logger.logInfo("QExianVolleyManager: *** ","login "+jsonObject);
            try {
                String stat= jsonObject.getString("Status");
                Logger.logInfo("QExianVolleyManager: *** ",jsonObject.toString());
                if ("true".equals(stat)){
                    callback.onSuccess(jsonObject.toString());
                }else{
                    // If Info is missing, the exception is caught below and its message is
                    // reported instead.
                    callback.onError(jsonObject.getString("Info"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
    }
}
