/*
 * Handles the JSON reply to a memo save. It closes the shared progress dialog first, then toasts
 * either success or the server's own Info message.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ArrangeDetailSaveMemoListener implements com.android.volley.Response.Listener<JSONObject> {
    final ArrangeDetailActivity activity;

    ArrangeDetailSaveMemoListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void onResponse(JSONObject json) {
        // The dialog is a static shared across screens, so it is checked before it is dismissed.
        if(ProgressDialogHelper.progressDialog!=null && ProgressDialogHelper.progressDialog.isShowing()){
            ProgressDialogHelper.progressDialog.dismiss();
        }
        try {
            String state = json.getString("State");
            // getString also turns a JSON boolean true into "true", so a string value and a
            // boolean value both count as success.
            if ("true".equals(state)) {
                Toast.makeText(activity, "已备注！", Toast.LENGTH_LONG).show();
                activity.remarkLayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(activity, json.getString("Info"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplication(), "网络异常，获取失败", Toast.LENGTH_SHORT).show();
        }
    }
}
