/*
 * Handles the grab reply on the handler's thread and ignores msg.what. A null reply shows a
 * no-network or not-logged-in toast. Otherwise, element 0 of the JSON array is a status object:
 * status 1 opens registration; status 0 either reports the event as ended or opens the result
 * screen with the code; status 4 reports a packet that is missing or already grabbed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LotteryGrabResultHandler
        extends Handler {

    final LotteryGrabActivity activity;

    LotteryGrabResultHandler(final LotteryGrabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        final String data = (String) msg.obj;
        try {
            if (data == null) {
                Toast.makeText(this.activity, "无网络或未登录", Toast.LENGTH_LONG).show();
            } else {
                final JSONArray jsonArray = new JSONArray(data);
                final String userObject = jsonArray.getString(0);
                final JSONObject userJson = new JSONObject(userObject);
                if (1 == userJson.getInt("status")) {
                    this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
                } else {
                    // Parses element 0 a second time; its status is the same one already checked
                    // against 1.
                    final String dataObj = jsonArray.getString(0);
                    final JSONObject jsonObject = new JSONObject(dataObj);
                    switch (jsonObject.getInt("status")) {
                        case 0: {
                            // The outcome sits in element 1 under value, kept as a string, so "-1"
                            // is compared as text.
                            final String resultObj = jsonArray.getString(1);
                            final JSONObject resultJson = new JSONObject(resultObj);
                            if (resultJson.getString("value").equals("-1")) {
                                ToastUtil.showShortToast("活动已结束");
                            } else {
                                // The result screen receives the code under identification, and
                                // the grab activity finishes so it is no longer in the back stack.
                                final Intent intent = new Intent(this.activity, LotteryResultActivity.class);
                                intent.putExtra("identification", this.activity.verificationCode);
                                this.activity.startActivity(intent);
                                this.activity.finish();
                            }
                            break;
                        }
                        // Any other status, for example 2, does nothing.
                        case 4: {
                            Toast.makeText(this.activity, "红包不存在或已经抢过", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
