/*
 * Handles a failed stage-change request. It closes the shared progress dialog when it is showing
 * and shows a short network-failure toast on the stage activity itself.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.view.ProgressDialogHelper;

  class ChooseStageErrorListener implements com.android.volley.Response.ErrorListener {
  final
  ChooseStageActivity activity;
  ChooseStageErrorListener(ChooseStageActivity activity){
    this.activity=activity;
  }


    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
      if (ProgressDialogHelper.progressDialog.isShowing()
          && ProgressDialogHelper.progressDialog != null) {
        ProgressDialogHelper.progressDialog.dismiss();
      }
      Toast.makeText(activity, "网络异常，获取失败",
          Toast.LENGTH_SHORT).show();
    }
}
