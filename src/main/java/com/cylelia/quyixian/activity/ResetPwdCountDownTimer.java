/*
 * Countdown for the verification-code button. Each tick disables the button and shows the whole
 * seconds left, so 59400 ms shows 59秒. On finish, the original label returns and the button
 * becomes clickable again.
 */
package com.cylelia.quyixian.activity;

import android.os.CountDownTimer;

class ResetPwdCountDownTimer extends CountDownTimer {
	final ResetPwdActivity activity;
	
	public ResetPwdCountDownTimer(ResetPwdActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		activity.codeButton.setText("获取验证码");
		activity.codeButton.setClickable(true);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeButton.setClickable(false);
		activity.codeButton.setText(millisUntilFinished / 1000 + "秒");
	}
}
