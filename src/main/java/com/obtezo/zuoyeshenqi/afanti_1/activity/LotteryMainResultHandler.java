/*
 * Handles the shake result on the main lottery screen and resets its shaking state. Only message 1
 * is handled, and its obj is the raw reply. Element 0 of the JSON array holds the status: status 1
 * opens registration; status 0 reads element 1 and branches first on limit and then on the prize
 * value; any other status only stops shaking. Every path through message 1 clears the shaking
 * state except the share branch for limit 2.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LotteryMainResultHandler
        extends Handler {

    final LotteryMainActivity activity;

    LotteryMainResultHandler(final LotteryMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        String data;
        data = (String) msg.obj;
        switch (msg.what) {
            case 1:
                try {
                    // A null reply shows a toast and stops shaking without any parsing.
                    if (data == null) {
                        Toast.makeText(this.activity, "无网络或者未登陆", Toast.LENGTH_SHORT).show();
                        this.activity.setShakingState(false);
                    } else {
                        final JSONArray jsonArray = new JSONArray(data);
                        final String userJsonStr = jsonArray.getString(0);
                        final JSONObject userJson = new JSONObject(userJsonStr);
                        final int status = userJson.getInt("status");
                        if (1 == status) {
                            this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
                            this.activity.setShakingState(false);
                        } else if (status == 0) {
                            // In a status 0 reply, element 1 carries identification, total_value
                            // and limit.
                            final String dataStr = jsonArray.getString(1);
                            final JSONObject jsonObject = new JSONObject(dataStr);
                            final String result = jsonObject.getString("identification");
                            // total_value is read twice: as a string, which is forwarded unchanged
                            // as winnerPaid, and as an int for the switch. A non-numeric value
                            // throws JSONException and goes to the catch below.
                            final String resultPrice = jsonObject.getString("total_value");
                            final int price = jsonObject.getInt("total_value");
                            final int limitType = jsonObject.getInt("limit");
                            switch (limitType) {
                                // no limit: the outcome depends on the prize value
                                case 0:
                                    switch (price) {
                                        // A value of -1 only shows a toast; shaking still stops
                                        // after the inner switch.
                                        case -1:
                                            Toast.makeText(this.activity, "不允许中奖", Toast.LENGTH_SHORT).show();
                                            break;
                                        // A value of 0 opens the failure screen.
                                        case 0:
                                            this.activity.startActivity(new Intent(this.activity, LotteryFailureActivity.class));
                                            this.activity.setShakingState(false);
                                            break;
                                        // Any other value, for example 5, opens the winning screen
                                        // with the identification under verification and the value
                                        // string under winnerPaid.
                                        default:
                                            final Intent intent = new Intent(this.activity, LotteryWinningActivity.class);
                                            final Bundle mBundle = new Bundle();
                                            mBundle.putString("verification", result);
                                            mBundle.putString("winnerPaid", resultPrice);
                                            intent.putExtras(mBundle);
                                            this.activity.startActivity(intent);
                                            break;
                                    }
                                    // This runs after every prize outcome, so the earlier call in
                                    // case 0 is repeated.
                                    this.activity.setShakingState(false);
                                    break;
                                case 1:
                                    Toast.makeText(this.activity, "已达到当日上限", Toast.LENGTH_SHORT).show();
                                    this.activity.setShakingState(false);
                                    break;
                                // Limit 2 shows the share panel and leaves the shaking state
                                // unchanged, unlike the other limit branches.
                                case 2:
                                    Toast.makeText(this.activity, "分享后还能再摇", Toast.LENGTH_SHORT).show();
                                    SharePannelDialog.newInstance("邀请好友", 1, "").show(this.activity.getSupportFragmentManager(), "share_in_main");
                                    break;
                                case 3:
                                    ToastUtil.showShortToast("本次活动已经结束");
                                    this.activity.setShakingState(false);
                                    break;
                                // An unknown limit, for example 7, only stops shaking.
                                default:
                                    this.activity.setShakingState(false);
                                    break;
                            }
                        } else {
                            this.activity.setShakingState(false);
                        }
                    }
                } catch (JSONException e) {
                    this.activity.setShakingState(false);
                    e.printStackTrace();
                }
                break;
        }
    }
}
