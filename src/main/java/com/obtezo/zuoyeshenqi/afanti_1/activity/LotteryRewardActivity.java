/*
 * Screen for claiming a reward to a QQ number. onCreate posts the "QQNumber" extra to handler as
 * message what 3 and wires the submit button. isValidQq checks an entered number.
 * showConfirmDialog asks the user to confirm, and its two buttons are handled by listeners that
 * receive the dialog so they can close it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

public class LotteryRewardActivity extends BaseActivity
{
    Button submitButton;
    EditText qqInput;
    boolean submitting = false;
    String qqNumber = "";

    Handler handler = new RewardHandler(this);

    /**
     * Inflates a custom layout with its own buttons instead of the builder's buttons. Each
     * listener receives the dialog so it can dismiss it.
     */
    final void showConfirmDialog(String QQNumber)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_simple, null, false);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();

        TextView message = (TextView) contentView
                .findViewById(R.id.tvDialogSimpleMessage);

        Button positive = (Button) contentView
                .findViewById(R.id.btnDialogSimplePositive);

        Button negative = (Button) contentView
                .findViewById(R.id.btnDialogSimpleNegative);
        message.setText("您要领取奖励的QQ号码是" + QQNumber+
                "，该号码一旦提交，不能修改，是否确认？");
        positive.setOnClickListener(new RewardConfirmClickListener(this, dialog));
        negative.setOnClickListener(new RewardDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The number is posted rather than applied directly. Because the message is handled only after
     * onCreate returns, qqInput, which is bound after this call, is ready by then.
     */
    private void loadQqNumber()
    {
        Bundle bundle = getIntent().getExtras();
        String str = bundle.getString("QQNumber");
        Message msg = Message.obtain();
        msg.obj = str;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * Whole-string match of 5 to 11 digits: "12345" passes, while "1234" and "12a45" fail. Null or
     * empty input returns false before the regex runs.
     */
    public boolean isValidQq(String qq)
    {
        return TextUtils.isEmpty(qq) ? false : qq.matches("\\d{5,11}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_reward);
        setActionBarTitleWithBack("领取奖励");
        loadQqNumber();
        qqInput = (EditText) findViewById(R.id.etLotteryReward);

        submitButton = (Button) findViewById(R.id.btnLotteryReward);
        submitButton.setOnClickListener(new RewardSubmitClickListener(this));
    }
}
