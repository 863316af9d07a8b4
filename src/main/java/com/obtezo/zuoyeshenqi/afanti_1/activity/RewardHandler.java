/*
 * Main-thread handler for LotteryRewardActivity that reacts to two server responses according to
 * msg.what. Code 3 carries the saved QQ info: a stored number fills and locks the input and
 * disables the submit button, while an empty one leaves the input open. Code 1 carries the result
 * of SaveQqInfoTask: status 1 opens RegisterActivity, and status 0 shows a success toast and locks
 * the form. A null response disables the form for code 3 and shows a failure toast for code 1.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class RewardHandler extends Handler {

    final LotteryRewardActivity activity;

    RewardHandler(LotteryRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String response = (String) msg.obj;
        switch (msg.what) {
            case 3:
                try {
                    if (response == null) {
                        activity.qqInput.setEnabled(false);
                        activity.submitButton.setEnabled(false);
                        ToastUtil.showLongToast("无网络或者未登录");
                    } else {
                        // Element 1 of the array is itself a JSON string that holds the qq field;
                        // if the field is missing, the exception is only printed.
                        JSONArray array = new JSONArray(response);
                        String obj = array.getString(1);
                        JSONObject jsonObject = new JSONObject(obj);
                        String qq = jsonObject.getString("qq");
                        if (qq.equals("")) {
                            activity.qqInput.setEnabled(true);
                            activity.qqInput.setEnabled(true);
                        } else {
                            activity.qqInput.setText(qq);
                            activity.qqInput.setEnabled(false);
                            activity.submitButton.setEnabled(false);
                            ToastUtil.showShortToast("已经登记过");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (response == null) {
                        ToastUtil.showShortToast("领取失败");
                    } else {
                        // Statuses other than 0 and 1 leave the form unchanged, and any exception
                        // here is only printed.
                        int status = StatusDecoder.getFirstStatus(response);
                        if (1 == status) {
                            activity.startActivity(new Intent(activity, RegisterActivity.class));
                        } else if (status == 0) {
                            Logger.logInfo("get reward *** :", response);
                            ToastUtil.showShortToast("领取成功");
                            activity.qqInput.setEnabled(false);
                            activity.submitButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
