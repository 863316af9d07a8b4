/*
 * Handles the JSON reply to the book lookup that MipcaActivityCapture.loadBook sends for a scanned
 * vid. It first closes the shared progress dialog and then branches on the Status field. On "true"
 * it parses the whole reply into AddSelectInfo and, when that has info, opens ChoosePageActivity
 * with the vid and the parsed data and closes the scanner. Otherwise it closes the scanner and
 * shows a toast chosen by the Info code.
 */
package com.cylelia.quyixian.capture;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cylelia.quyixian.activity.ChoosePageActivity;
import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class BookInfoCallback implements Response.Listener<JSONObject> {

    final MipcaActivityCapture capture;

    final String vid;

    BookInfoCallback(MipcaActivityCapture capture, String vid) {
        this.capture = capture;
        this.vid = vid;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The progress dialog is a static field, so it is checked for null and for being shown
        // before it is dismissed.
        if (ProgressDialogHelper.progressDialog != null
                && ProgressDialogHelper.progressDialog.isShowing()) {
            ProgressDialogHelper.progressDialog.dismiss();
        }


        try {
            Log.d("MipcaActivityCapture ", "getBookId()  " + response);
            String status = response.getString("Status");
            // Status is compared as a string, and getString throws JSONException when the key is
            // missing, which leads to the catch below.
            if ("true".equals(status)) {
                Gson gson = new Gson();
                Type type = new AddSelectInfoTypeToken(this).getType();
                AddSelectInfo addSelectInfo = gson.fromJson(response.toString(),
                        type);
                if (addSelectInfo.getInfo() != null) {
                    Intent intent = new Intent(capture,
                            ChoosePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", vid);

                    // ChoosePageActivity receives these fixed extras (bid 0, flag "true", action
                    // "sweep") alongside the vid and the parsed object.
                    bundle.putInt("bid", 0);
                    bundle.putString("flag", "true");
                    bundle.putString("action", "sweep");
                    bundle.putSerializable("AddSelectInfo_data", addSelectInfo);
                    intent.putExtras(bundle);
                    capture.startActivity(intent);
                    // resultDialog was assigned in showResultDialog before its confirm button
                    // could start this request.
                    capture.resultDialog.dismiss();
                    capture.finish();
                }
            } else {
                capture.finish();
                String status1 = response.getString("Info");
                // Info codes 101 to 104 each get their own message, and any other code gets the
                // generic failure text.
                if (status1.equals("101")) {
                    ToastUtil.showLongToast("获取图书失败, 没有此二维码对应的图书");
                } else if (status1.equals("102")) {
                    ToastUtil.showLongToast("获取图书失败， 暂时没有对应的错题本");
                } else if (status1.equals("103")) {
                    ToastUtil.showLongToast("获取图书失败， 学段不一致");
                } else if (status1.equals("104")) {
                    ToastUtil.showLongToast("获取图书失败， 图书不存在");
                } else {
                    ToastUtil.showLongToast("获取图书失败");
                }
            }
        } catch (JSONException cause) {
            cause.printStackTrace();
            // The toast uses the application context because the else branch may already have
            // finished the activity before getString("Info") threw.
            Toast.makeText(capture.getApplication(), "网络异常，请检查网络！",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
