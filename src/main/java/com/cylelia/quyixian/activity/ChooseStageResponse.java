/*
 * Handles the stage-change reply, which uses the key State rather than Status. On "true", it
 * stores the chosen stage in AppConfig.grade and in prefs under grade, and points
 * AppConfig.baseUrl at the service path for that grade. It then shows Info and closes the screen.
 * Otherwise it shows Info and the screen stays open.
 */
package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseStageResponse implements
    com.android.volley.Response.Listener<JSONObject> {
  final ChooseStageActivity activity;

  ChooseStageResponse(ChooseStageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (ProgressDialogHelper.progressDialog.isShowing()
        && ProgressDialogHelper.progressDialog != null) {
      ProgressDialogHelper.progressDialog.dismiss();
    }
    try {
      // A reply without a State or Info key lands in the catch and shows the network-failure
      // toast.
      String status = response.getString("State");
      if ("true".equals(status)) {
        AppConfig.grade = activity.stage;
        activity.prefs.putInt2("grade", AppConfig.grade);
        // Grade 2 selects one base path and every other grade selects the other, so stage 1 and
        // any unexpected value share it.
        if (AppConfig.grade == 2) {
          AppConfig.baseUrl = "http://app1.service.example/sec/";
        } else {
          AppConfig.baseUrl = "http://app1.service.example/jec/";
        }
        Toast.makeText(activity, response.getString("Info")
            , Toast.LENGTH_LONG).show();
        activity.finish();
      } else {
        Toast.makeText(activity, response.getString("Info")
            , Toast.LENGTH_LONG).show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Toast.makeText(activity, "网络异常，获取失败",
          Toast.LENGTH_SHORT).show();
    }
  }

}
