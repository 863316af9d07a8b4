/*
 * Countdown timer that drives the registration screen's send-code button: it shows the remaining
 * seconds and keeps the button disabled on each tick, then shows a retry label and enables the
 * button when time runs out.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.CountDownTimer;

class CountdownTimer extends CountDownTimer {

    final RegisterActivity activity;

    public CountdownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("重新验证");
        activity.setSendCodeEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 89,500 ms left shows as 89秒.
        activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        activity.setSendCodeEnabled(false);
    }
}
