/*
 * Processes the server reply to a copy-code check. When "Status" is "true", it records the entered
 * code in AppConfig.checkCode, confirms with a toast and swaps the input-tips panel for the
 * special-version panel. Any other status is parsed into a ResultInfo, whose info string picks the
 * error message. JSON errors are logged and shown as a network-failure toast.
 */
package com.cylelia.quyixian.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class CheckCopyResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final CheckCopyActivity activity;

    CheckCopyResponseListener(CheckCopyActivity checkCopyActivity) {
        activity = checkCopyActivity;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            String status = json.getString("Status");
            // Gson is created before the branch but is used only on the failure path.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            if ("true".equals(status)) {
                // The code stored is whatever the text watcher last trimmed into activity.code,
                // not a value taken from the reply.
                AppConfig.checkCode = activity.code;
                ToastUtil.showLongToast("验证成功");
                ((LinearLayout) activity.findViewById(R.id.llInputTips)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(R.id.llSpecialVersion)).setVisibility(View.VISIBLE);
            } else {
                Type type = new ResultInfoTypeToken(this).getType();
                activity.resultInfo = (ResultInfo) gson.fromJson(json.toString(), type);
                // Any info value other than the two checked here, such as "500", falls through to
                // the generic failure toast.
                if (activity.resultInfo.getInfo().equals("202")) {//验证码不存在
                    ToastUtil.showLongToast("验证码不存在,请重新输入");
                }else if (activity.resultInfo.getInfo().equals("203")){//已经使用过
                    ToastUtil.showLongToast("你已经使用过此正版码");
                }
                else {
                    ToastUtil.showLongToast("验证失败");
                }
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            ToastUtil.showLongToast("网络异常， 验证失败");
        }
    }

}
