/*
 * Drives the password reset screen. The code button starts the countdown and sends step one with
 * the account name. The step-one reply stores resetInfo, which carries a check code. The submit
 * button validates the form and sends step two with the new password, its confirmation, the
 * entered code and the stored check code. Both steps replace activity.params, queue on
 * requestQueue and hide the keyboard after queuing.
 */
package com.cylelia.quyixian.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.util.HashMap;

class ResetPwdClickListener implements View.OnClickListener {
	final ResetPwdActivity activity;
	
	ResetPwdClickListener(ResetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
		if (v == activity.codeButton) {
			if ("".equals(activity.usernameEdit.getText().toString())) {
				Toast.makeText(activity, "请先输入账号", Toast.LENGTH_SHORT).show();
			} else {
				// The timer starts before the request is sent, so the button stays disabled for
				// the whole countdown even if the request fails.
				activity.timer.start();
				ProgressDialogHelper.showProgressDialog(activity);
				activity.params = new HashMap<String, String>();
				activity.params.put("un", activity.usernameEdit.getText().toString());
				JsonRequest jsObjRequest = new JsonRequest("https://app.example/CheckLogin.aspx?action=resetpwd1", 
						new ResetPwdStepOneListener(this), new ResetPwdStepOneErrorListener(this), activity.params);
				activity.requestQueue.add(jsObjRequest);
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		if (v == activity.submitButton) {
			if ("".equals(activity.usernameEdit.getText().toString())) {
				Toast.makeText(activity.getApplication(), "请正确输入手机号", Toast.LENGTH_LONG).show();
			} else if (activity.usernameEdit.getText().toString().length() != 11) {
				Toast.makeText(activity.getApplication(), "请正确输入手机号", Toast.LENGTH_LONG).show();
			} else if ("".equals(activity.newPwdEdit.getText().toString())) {
				Toast.makeText(activity.getApplication(), "请输入密码", Toast.LENGTH_LONG).show();
			} else if ("".equals(activity.surePwdEdit.getText().toString())) {
				Toast.makeText(activity.getApplication(), "请确认密码", Toast.LENGTH_LONG).show();
			}
			// 验证码
			else if ("".equals(activity.codeEdit.getText().toString())) {
				Toast.makeText(activity.getApplication(), "请输入验证码", Toast.LENGTH_LONG).show();
			} else if (!activity.newPwdEdit.getText().toString().equals(activity.surePwdEdit.getText().toString())) {
				Toast.makeText(activity.getApplication(), "两次输入的密码不一样", Toast.LENGTH_LONG).show();
			} else if (activity.resetInfo == null || "".equals(activity.resetInfo.getInfo().getCheckcode())) {
				Toast.makeText(activity.getApplication(), "无效的验证码，请重新获取验证码", Toast.LENGTH_LONG).show();
			} else {
				ProgressDialogHelper.showProgressDialog(activity);
				activity.params = new HashMap<String, String>();
				activity.params.put("un", activity.usernameEdit.getText().toString());
				activity.params.put("pwd", activity.newPwdEdit.getText().toString());
				activity.params.put("pwd2", activity.surePwdEdit.getText().toString());
				activity.params.put("code", activity.codeEdit.getText().toString());
				// The server-issued check code from step one is sent back alongside the code the
				// user typed.
				activity.params.put("Checkcode", activity.resetInfo.getInfo().getCheckcode());
				JsonRequest jsObjRequest = new JsonRequest("https://app.example/CheckLogin.aspx?action=resetpwd2", 
						new ResetPwdStepTwoListener(this), new ResetPwdStepTwoErrorListener(this), activity.params);
				activity.requestQueue.add(jsObjRequest);
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
