/*
 * Handles the JSON reply for arrange details. It first closes the shared progress dialog. When the
 * "Status" field is the string "true", it parses the whole reply into an AnswerInfo with Gson,
 * stores it on the activity and starts a thread whose runnable signals the activity's handler. A
 * missing "Status" key raises JSONException, which is logged and reported with a network toast;
 * any other status value is ignored without a message.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.info.AnswerInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ArrangeDetailResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final ArrangeDetailActivity activity;

    ArrangeDetailResponseListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void onResponse(JSONObject json) {
        if(ProgressDialogHelper.progressDialog!=null && ProgressDialogHelper.progressDialog.isShowing()){
            ProgressDialogHelper.progressDialog.dismiss();
        }
        try {
            String status = json.getString("Status");
            if ("true".equals(status)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new AnswerInfoTypeToken(this).getType();
                // The full reply, including the Status field, is handed to Gson, so AnswerInfo's
                // fields must line up with the reply's top-level keys.
                activity.answerInfo = (AnswerInfo) gson.fromJson(json.toString(), type);
                // The answer is stored before the thread starts, so the handler message sent by
                // the runnable finds it already set.
                new Thread(new ArrangeDetailLoadRunnable(this)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", 0).show();
        }
    }

}
