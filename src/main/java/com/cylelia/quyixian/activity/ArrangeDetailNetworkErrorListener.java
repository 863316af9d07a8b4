/*
 * Volley error callback for arrange-detail requests. It closes the shared progress dialog when it
 * is showing and shows a short toast asking the user to check the network. Only the toast text
 * differs from the fetch-failure listener.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

class ArrangeDetailNetworkErrorListener implements com.android.volley.Response.ErrorListener {
    final ArrangeDetailActivity activity;

    ArrangeDetailNetworkErrorListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if(ProgressDialogHelper.progressDialog!=null&&ProgressDialogHelper.progressDialog.isShowing()){
            ProgressDialogHelper.progressDialog.dismiss();
        }
        Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", 0).show();
    }
}
